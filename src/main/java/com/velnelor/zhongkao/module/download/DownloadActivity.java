/*
 * Hosts the download screen by putting DownloadFragment into the base frame, reusing the copy the
 * fragment manager restores after recreation. It then pairs the fragment with a DownloadPresenter
 * built from the launching intent.
 */
package com.velnelor.zhongkao.module.download;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class DownloadActivity extends BaseMusicBarActivity {
    private DownloadFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);

        fragment = (DownloadFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = DownloadFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // A presenter is built on every onCreate, whether the fragment is new or reused.
        new DownloadPresenter(fragment, getIntent());
    }
}
