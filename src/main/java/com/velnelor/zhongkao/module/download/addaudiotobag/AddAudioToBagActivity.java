/*
 * Hosts the screen for adding audio to a download bag. It inflates the base layout into the
 * music-bar frame, reuses any fragment already in that container or adds a new one, then builds
 * the presenter from that fragment and the launching intent.
 */
package com.velnelor.zhongkao.module.download.addaudiotobag;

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

        AddAudioToBagFragment addAudioToBagFragment = (AddAudioToBagFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // The lookup finds the fragment that Android restores when the activity is recreated, so a
        // second copy is not stacked in the same container.
        if (addAudioToBagFragment == null) {
            addAudioToBagFragment = AddAudioToBagFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), addAudioToBagFragment, R.id.contentFrame);
        }
        // Create the presenter
        new AddAudioToBagPresenter(addAudioToBagFragment, getIntent());
    }
}
