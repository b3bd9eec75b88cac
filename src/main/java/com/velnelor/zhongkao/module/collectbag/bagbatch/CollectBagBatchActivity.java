/*
 * Hosts the batch-edit screen for collection bags. onCreate puts CollectBagBatchFragment into the
 * base frame, hides the music bar and pairs the fragment with a CollectBagBatchPresenter built
 * from the launching intent. The back key is handed to the fragment.
 */
package com.velnelor.zhongkao.module.collectbag.bagbatch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class CollectBagBatchActivity extends BaseMusicBarActivity {
    private CollectBagBatchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View.inflate(this, R.layout.activity_base, contentFrame);

        // After recreation the fragment manager returns the restored fragment, so a second one is
        // not added on top.
        fragment = (CollectBagBatchFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (fragment == null) {
            fragment = CollectBagBatchFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        hideMusicBar();

        // A presenter is built on every onCreate, including when the fragment was reused.
        new CollectBagBatchPresenter(fragment, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleKeyDown always returns true, so while the fragment exists the default back
        // handling never runs and leaving the screen is up to the presenter.
        if (keyCode== KeyEvent.KEYCODE_BACK&&fragment!=null){
           return fragment.handleKeyDown(keyCode,event);
        }

        return super.onKeyDown(keyCode, event);
    }
}
