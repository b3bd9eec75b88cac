/*
 * Hosts the fan club page. On creation it reuses the FansPartyFragment already held in
 * contentFrame or adds a new one, then pairs it with a new FansPartyPresenter built from the
 * launching intent. getLayoutId supplies activity_base.
 */
package com.velnelor.zhongkao.module.anchor.fansparty;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class FansPartyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FansPartyFragment fragment = (FansPartyFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = FansPartyFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new FansPartyPresenter(fragment, getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }
}
