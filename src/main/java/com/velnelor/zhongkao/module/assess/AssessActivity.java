/*
 * Puts one AssessFragment into the contentFrame container and hands it a presenter built from the
 * launching intent. A fragment the manager already holds, as after recreation, is reused, so no
 * second copy is added. The back key is passed to the fragment, which steps back in web history or
 * closes the screen.
 */
package com.velnelor.zhongkao.module.assess;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class AssessActivity extends BaseActivity {

    private AssessFragment fragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fragment = (AssessFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = AssessFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // A presenter is created on every onCreate, including when the fragment is reused.
        new AssessPresenterImpl(fragment, getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.goBackOrClose();
            // Consuming the back key stops the default behaviour of finishing the activity at
            // once.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
