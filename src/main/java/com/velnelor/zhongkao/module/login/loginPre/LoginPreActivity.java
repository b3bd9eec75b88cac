/*
 * Shows the first login screen. The activity reuses or adds a LoginPreFragment in contentFrame and
 * builds a LoginPrePresenter, which attaches itself to it.
 */
package com.velnelor.zhongkao.module.login.loginPre;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class LoginPreActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment is reused instead of adding another, while the
        // presenter is created again on each onCreate.
        LoginPreFragment fragment = (LoginPreFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (null == fragment) {
            fragment = LoginPreFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // the presenter registers itself with the fragment
        new LoginPrePresenter(fragment);
    }


}
