/*
 * Hosts the web-based shop page in the shared content frame and wires it to a presenter from the
 * launching intent. The hardware back key goes into the page's browsing history first.
 */
package com.velnelor.zhongkao.module.campaign.shoppage;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class ShopPageActivity extends BaseActivity {
    private ShopPageFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (ShopPageFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment is added only on first creation; a recreated activity reuses the restored one
        // and still keeps it in the field for key handling.
        if (null == fragment) {
            fragment = ShopPageFragment.newInstance();
            FragmentHelper.addFragment(
                    getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new ShopPagePresenter(fragment, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && null != fragment) {
            boolean handled = fragment.goBackInWebView();
            // When the web view has no history, goBackInWebView finishes the activity and returns
            // false, so the default back handling still runs afterwards.
            return handled ? true : super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
