/*
 * Hosts the album-picking screen. It fills the base music-bar layout, puts one AddPageFragment in
 * contentFrame and builds an AddPagePresenter over that fragment and the launching intent.
 */
package com.velnelor.zhongkao.module.collectbag.addpage;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class AddPageActivity extends BaseMusicBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        // A fragment restored after recreation is reused rather than added again.
        AddPageFragment addPageFragment = (AddPageFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (addPageFragment == null) {
            addPageFragment = AddPageFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), addPageFragment, R.id.contentFrame);
        }
        new AddPagePresenter(addPageFragment, getIntent());
    }
}
