/*
 * Hosts the lyric screen: it reuses or adds the fragment in contentFrame, then hands it and the
 * launching intent to a new presenter. The back key is taken over so the screen closes with a
 * top-in, bottom-out animation.
 */
package com.velnelor.zhongkao.module.lyric;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class LyricActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LyricFragment fragment = (LyricFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = LyricFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        new LyricPresenter(fragment, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            // Called right after finish so this pair replaces the default exit transition;
            // returning true stops the default back handling.
            overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
