/*
 * Hosts the store fragment in the shared base layout's content frame and then constructs a
 * presenter for it from the launching intent. After recreation the fragment manager already holds
 * the fragment, so it is reused rather than a second one being added. The back key always goes to
 * the fragment.
 */
package com.velnelor.zhongkao.module.youzan;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class YouzanActivity extends BaseActivity {
    private YouzanFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragment = (YouzanFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = YouzanFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        new YouzanPresenter(fragment, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // handleBackKey always returns true, so the key is treated as consumed and the default
            // back handling never runs.
            return fragment.handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
