/*
 * Hosts the screen for picking a bag to add an audio item to. It fills the base music-bar layout,
 * puts one AddAudioToBagFragment in contentFrame and builds an AddAudioToBagPresenter over that
 * fragment and the launching intent.
 */
package com.velnelor.zhongkao.module.collectbag.addaudiotobag;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class AddAudioToBagActivity extends BaseMusicBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        // A fragment the manager restored after recreation is reused instead of a duplicate being
        // added.
        AddAudioToBagFragment addAudioToBagFragment = (AddAudioToBagFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (addAudioToBagFragment == null) {
            addAudioToBagFragment = AddAudioToBagFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), addAudioToBagFragment, R.id.contentFrame);
        }
        new AddAudioToBagPresenter(addAudioToBagFragment, getIntent());
    }
}
