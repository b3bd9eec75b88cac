/*
 * Hosts the about screen. It inflates the base layout into the content frame, reuses the
 * AboutFragment already in that container or adds a new one, then builds an AboutPresenter from
 * the fragment and the launching intent.
 */
package com.velnelor.zhongkao.module.about;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class AboutActivity extends BaseMusicBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);

        // Get fragment
        AboutFragment aboutFragment = (AboutFragment) getSupportFragmentManager().
                findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the fragment itself, so this null check
        // stops a second copy from being added.
        if (aboutFragment == null) {
            aboutFragment = AboutFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), aboutFragment, R.id.contentFrame);
        }

        // Create presenter
        AboutPresenter mPresenter = new AboutPresenter(aboutFragment, getIntent());
    }
}
