/*
 * Hosts the list of audios in one download bag. It inflates the base layout into the music-bar
 * frame, reuses a restored fragment or adds a new one, then creates the presenter from that
 * fragment and the intent that launched the screen.
 */
package com.velnelor.zhongkao.module.download.audios;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class DownloadAudiosActivity extends BaseMusicBarActivity {
    private DownloadAudiosFragment audiosFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        audiosFragment = (DownloadAudiosFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // When the activity is recreated, the restored fragment is found, so no duplicate is
        // added; the presenter is still rebuilt each time.
        if (audiosFragment == null){
            audiosFragment = DownloadAudiosFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(),audiosFragment,R.id.contentFrame);

        }
        // Create the presenter
       new DownloadAudiosPresenter(audiosFragment,getIntent());
    }
}
