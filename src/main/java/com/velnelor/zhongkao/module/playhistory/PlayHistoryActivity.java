/*
 * Hosts the play-history screen: it reuses a PlayHistoryFragment already attached in contentFrame
 * or adds a new one, then binds a PlayHistoryPresenter to it with the launching intent.
 */
package com.velnelor.zhongkao.module.playhistory;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

/**
 * 功能描述：播放记录页面
 */
public class PlayHistoryActivity extends BaseMusicBarActivity {

    private PlayHistoryFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        fragment = (PlayHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After the activity is recreated, the fragment manager already holds the fragment, so a
        // second one is not added.
        if (fragment == null) {
            fragment = PlayHistoryFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new PlayHistoryPresenter(fragment, getIntent());
    }
}
