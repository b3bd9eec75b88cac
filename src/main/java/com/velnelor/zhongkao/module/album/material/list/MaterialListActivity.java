/*
 * Hosts the material list screen: it reuses the fragment already in contentFrame or adds a new
 * one. It then creates a presenter for that fragment from the launching intent.
 */
package com.velnelor.zhongkao.module.album.material.list;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.f.FragmentHelper;

public class MaterialListActivity extends BaseMusicBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);

        // After recreation the fragment manager still holds the earlier fragment, so only a
        // missing one is created and added.
        MaterialListFragment fragment = (MaterialListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == fragment) {
            fragment = MaterialListFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // Runs on every onCreate, so a reused fragment also gets a fresh presenter built from the
        // current intent.
        new MaterialListPresenter(fragment, getIntent());

    }

}
