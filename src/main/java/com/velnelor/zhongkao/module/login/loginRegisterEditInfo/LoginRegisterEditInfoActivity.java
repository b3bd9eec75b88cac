/*
 * Hosts the profile-details step opened after registration: it reuses or adds the edit-info
 * fragment in the content frame, then builds its presenter with the launching intent.
 */
package com.velnelor.zhongkao.module.login.loginRegisterEditInfo;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class LoginRegisterEditInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginRegisterEditInfoFragment loginRegisterEditInfoFragment = (LoginRegisterEditInfoFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (loginRegisterEditInfoFragment == null) {
            loginRegisterEditInfoFragment = LoginRegisterEditInfoFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), loginRegisterEditInfoFragment, R.id.contentFrame);
        }

        // getIntent hands whatever extras the launcher set straight to the presenter; a presenter
        // is made on every creation, including when the fragment was restored.
        new LoginRegisterEditInfoPresenter(loginRegisterEditInfoFragment,getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }
}
