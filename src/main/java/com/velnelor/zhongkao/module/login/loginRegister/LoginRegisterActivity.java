/*
 * Hosts the registration form: it attaches the registration fragment to the content frame if the
 * frame is empty, then builds a presenter for that fragment on every creation.
 */
package com.velnelor.zhongkao.module.login.loginRegister;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class LoginRegisterActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginRegisterFragment loginRegisterFragment = (LoginRegisterFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (loginRegisterFragment == null) {
            loginRegisterFragment = LoginRegisterFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), loginRegisterFragment, R.id.contentFrame);
        }

        // Runs even when the fragment was restored, so a recreated activity gets a new presenter
        // for the old fragment; the instance is not kept in this activity.
        new LoginRegisterPresenter(loginRegisterFragment);
    }
}
