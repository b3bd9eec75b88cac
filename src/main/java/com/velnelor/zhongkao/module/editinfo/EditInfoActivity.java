/*
 * Hosts the profile-editing screen: it inflates the base layout into the content frame, reuses a
 * fragment already attached there or adds a new one, then builds the presenter from that fragment
 * and the launching intent, and hides the music bar.
 */
package com.velnelor.zhongkao.module.editinfo;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class EditInfoActivity extends BaseMusicBarActivity {

    private EditInfoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View.inflate(this, R.layout.activity_base, contentFrame);
        fragment = (EditInfoFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = EditInfoFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // A new presenter is built on every onCreate, even when the fragment was found rather than
        // created, and it is kept in no field here.
        new EditInfoPresenter(fragment, getIntent());
        hideMusicBar();
    }

}
