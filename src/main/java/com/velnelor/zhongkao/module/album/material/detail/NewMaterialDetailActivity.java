/*
 * Material detail screen that hosts a NewMaterialDetailFragment in the music bar activity's
 * content frame, reusing a restored fragment when one exists. The music bar starts hidden, and two
 * bus event codes hide or show it.
 */
package com.velnelor.zhongkao.module.album.material.detail;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.FragmentHelper;

/**
 * 资料详情
 */
public class NewMaterialDetailActivity extends BaseMusicBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        // The music bar is hidden as soon as the screen is created, before any event arrives.
        hideMusicBar();
        NewMaterialDetailFragment fragment = (NewMaterialDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = NewMaterialDetailFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new NewMaterialDetailBinder(fragment, getIntent());
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // The base class handles the event first, and this switch then only toggles the music bar
        // for these two codes. Any other code gets no extra handling here.
        super.onEventComming(eventMessage);
        switch (eventMessage.getCode()) {
            case 200011:
                hideMusicBar();
                break;
            case 200012:
                showMusicBar();
                break;
        }
    }
}
