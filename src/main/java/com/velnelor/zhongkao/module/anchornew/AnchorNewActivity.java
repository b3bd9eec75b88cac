/*
 * Hosts an AnchorNewFragment in the activity_base layout and binds it to a new AnchorNewPresenter
 * built from the launching intent.
 */
package com.velnelor.zhongkao.module.anchornew;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.utils.ActivityUtils;

public class AnchorNewActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // General Init
        AnchorNewFragment anchorFragment = (AnchorNewFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment restored by the fragment manager is reused rather than added twice, but it
        // still gets a fresh presenter below.
        if (anchorFragment == null) {
            anchorFragment = AnchorNewFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), anchorFragment, R.id.contentFrame);
        }

        // MVP Binder
        new AnchorNewPresenter(anchorFragment, getIntent());
    }
}
