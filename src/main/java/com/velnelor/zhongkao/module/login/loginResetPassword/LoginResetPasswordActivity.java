/*
 * Hosts the reset-password screen: it reuses a fragment already attached to contentFrame, as after
 * the activity is recreated, or adds a new one, then builds a presenter from that fragment and the
 * launching intent.
 */
package com.velnelor.zhongkao.module.login.loginResetPassword;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class LoginResetPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginResetPasswordFragment fragment = (LoginResetPasswordFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = LoginResetPasswordFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // Runs on every onCreate, so a reused fragment is still handed to a fresh presenter.
        new LoginResetPasswordPresenter(fragment, getIntent());
    }
}
