/*
 * Hosts the forum web screen: it reuses or adds a ForumFragment in the base layout, builds a
 * ForumController from the launching intent, and sends the back key to the fragment instead of the
 * default handling.
 */
package com.velnelor.zhongkao.module.forum;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class ForumActivity extends BaseActivity {
    private ForumFragment fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        fragment = (ForumFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == fragment) {
            fragment = ForumFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        new ForumController(fragment, getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment's answer is returned as is, so a back press never reaches super; false
            // is reported only when the fragment is detached.
            return fragment.handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }
}
