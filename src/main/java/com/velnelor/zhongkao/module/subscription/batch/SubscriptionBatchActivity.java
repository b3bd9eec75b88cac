/*
 * Hosts the batch-unsubscribe screen in the base layout, attaching one SubscriptionBatchFragment
 * and a presenter built from the launching intent. The back key is routed to the fragment, which
 * decides how the screen is left.
 */
package com.velnelor.zhongkao.module.subscription.batch;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.utils.FragmentHelper;

public class SubscriptionBatchActivity extends BaseActivity {


    private SubscriptionBatchFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment restored after recreation is reused, so a duplicate is not added to the
        // container.
        fragment = (SubscriptionBatchFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = SubscriptionBatchFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        new SubscriptionBatchPresenter(fragment, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // the fragment handles the back key itself
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != fragment) {
                // The fragment returns true, so default back handling never runs while a fragment
                // is held; with no fragment the key falls through to super.
                return fragment.handleKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
