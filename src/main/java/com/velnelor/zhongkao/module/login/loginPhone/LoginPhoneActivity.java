/*
 * Shows the phone login screen. The activity reuses or adds a LoginPhoneFragment in contentFrame,
 * then builds a LoginPhonePresenter that binds itself to that fragment.
 */
package com.velnelor.zhongkao.module.login.loginPhone;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class LoginPhoneActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation is found here and reused, so none is added twice,
        // but a new presenter is made each time.
        LoginPhoneFragment fragment = (LoginPhoneFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (null == fragment) {
            fragment = LoginPhoneFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // the presenter registers itself with the fragment
        new LoginPhonePresenter(fragment);
    }
}
