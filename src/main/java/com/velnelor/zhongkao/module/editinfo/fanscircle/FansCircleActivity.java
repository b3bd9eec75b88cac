/*
 * Hosts the avatar-frame screen. Unlike the other edit screens, its layout comes from getLayoutId,
 * nothing is inflated into contentFrame and the music bar is not touched. The fragment in the
 * content frame is reused or added, then wired to a new presenter.
 */
package com.velnelor.zhongkao.module.editinfo.fanscircle;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class FansCircleActivity extends BaseActivity {

    FansCircleFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragment = (FansCircleFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = FansCircleFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // Built on every onCreate with the fragment and the launching intent, and kept in no field
        // here.
        new FansCirclePresenter(fragment, getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }
}
