/*
 * Hosts the anchor page. On creation it reuses the AnchorFragment already held in contentFrame or
 * adds a new one, then pairs it with a new AnchorPresenter built from the launching intent.
 * getLayoutId supplies activity_base.
 */
package com.velnelor.zhongkao.module.anchor;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class AnchorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnchorFragment fragment = (AnchorFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = AnchorFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new AnchorPresenter(fragment, getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }
}
