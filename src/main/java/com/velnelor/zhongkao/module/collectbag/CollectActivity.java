/*
 * Hosts the favourites screen. It fills the base music-bar layout, places one CollectFragment in
 * contentFrame and builds a CollectBagPresenter over that fragment and the launching intent.
 */
package com.velnelor.zhongkao.module.collectbag;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class CollectActivity extends BaseMusicBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        // After recreation the fragment manager already holds the earlier fragment, so that one is
        // reused instead of a second one being added on top.
        CollectFragment collectFragment = (CollectFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (collectFragment == null) {
            collectFragment = CollectFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), collectFragment, R.id.contentFrame);
        }
        new CollectBagPresenter(collectFragment, getIntent());
    }
}
