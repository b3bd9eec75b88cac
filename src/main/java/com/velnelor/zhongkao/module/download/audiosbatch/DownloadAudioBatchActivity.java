/*
 * Hosts the batch audio screen: it reuses the fragment already in the content frame or adds a new
 * one, then builds a presenter for that fragment from the launching intent, and sends back key
 * presses to the fragment, which consumes them.
 */
package com.velnelor.zhongkao.module.download.audiosbatch;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class DownloadAudioBatchActivity extends BaseActivity {
    private DownloadAudioBatchFragment fragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Looking the fragment up by container id lets a recreated activity reuse the restored
        // fragment instead of stacking a second one.
        fragment = (DownloadAudioBatchFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = DownloadAudioBatchFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new DownloadAudioBatchPresenter(fragment, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
            return fragment.onKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }
}
