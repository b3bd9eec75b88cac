/*
 * Hosts the batch-edit screen for download bags. It inflates the shared base layout into the
 * content frame and reuses the fragment already in that frame, adding a new one only when none
 * exists. It then hides the music bar and creates a presenter from the fragment and the launching
 * intent. Back-key presses are handed to the fragment.
 */
package com.velnelor.zhongkao.module.download.bagbatch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class DownloadBagBatchActivity extends BaseMusicBarActivity {
    private DownloadBagBatchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        // Looking the fragment up first means a recreated activity keeps its restored fragment
        // instead of stacking a second one in the same container.
        fragment = (DownloadBagBatchFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = DownloadBagBatchFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        hideMusicBar();
        // The presenter object is not stored here; it is built only after the fragment is in
        // place.
        new DownloadBagBatchPresenter(fragment, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a fragment present, Back goes to handleKeyBack, which always returns true, so the
        // default Back handling never runs. Other keys, or no fragment, fall through to the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_BACK && fragment != null ? fragment.handleKeyBack(keyCode, event) : super.onKeyDown(keyCode, event);
    }
}
