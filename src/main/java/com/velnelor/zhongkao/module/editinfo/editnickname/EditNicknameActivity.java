/*
 * Hosts the nickname editor the same way the profile screen does: it inflates the base layout,
 * reuses or adds the fragment in the content frame, creates the presenter with the launching
 * intent and hides the music bar.
 */
package com.velnelor.zhongkao.module.editinfo.editnickname;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class EditNicknameActivity extends BaseMusicBarActivity {

    private EditNicknameFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View.inflate(this, R.layout.activity_base, contentFrame);
        fragment = (EditNicknameFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = EditNicknameFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // A fresh presenter is created on each onCreate, whether the fragment was reused or newly
        // added.
        new EditNicknamePresenter(fragment, getIntent());
        hideMusicBar();
    }
}
