/*
 * Hosts the invite screen: the fragment sits in the base layout's content frame and is paired with
 * a presenter built from the launching intent.
 */
package com.velnelor.zhongkao.module.campaign.invite;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class InviteActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InviteFragment fragment = (InviteFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment is added only on first creation; after recreation the manager restores it,
        // and adding again would stack a second copy.
        if (null == fragment) {
            fragment = InviteFragment.newInstance();
            FragmentHelper.addFragment(
                    getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new InvitePresenter(fragment, getIntent());
    }
}
