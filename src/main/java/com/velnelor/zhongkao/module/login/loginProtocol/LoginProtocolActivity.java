/*
 * Hosts the login protocol screen: on creation it reuses any fragment already in the content frame
 * or adds a fresh one, and it supplies the shared base layout that holds that frame.
 */
package com.velnelor.zhongkao.module.login.loginProtocol;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class LoginProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looking the fragment up first keeps a recreated activity from stacking a second copy on
        // top of the one the fragment manager restored.
        LoginProtocolFragment loginProtocolFragment = (LoginProtocolFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (loginProtocolFragment == null) {
            loginProtocolFragment = LoginProtocolFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), loginProtocolFragment, R.id.contentFrame);
        }
    }



    @Override
       protected int getLayoutId() {
        return R.layout.activity_base;
    }
}
