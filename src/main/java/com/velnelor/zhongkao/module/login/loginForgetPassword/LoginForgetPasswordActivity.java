/*
 * Shows the forgot-password screen. The activity reuses or adds a LoginForgetPasswordFragment in
 * contentFrame, then builds a LoginForgetPasswordPresenter that registers itself with that
 * fragment.
 */
package com.velnelor.zhongkao.module.login.loginForgetPassword;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class LoginForgetPasswordActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated, the fragment manager restores the fragment, so it is
        // found here and not added a second time. A new presenter is still built on every
        // onCreate.
        LoginForgetPasswordFragment fragment = (LoginForgetPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (null == fragment) {
            fragment = LoginForgetPasswordFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // the presenter registers itself with the fragment
        new LoginForgetPasswordPresenter(fragment);
    }
}
