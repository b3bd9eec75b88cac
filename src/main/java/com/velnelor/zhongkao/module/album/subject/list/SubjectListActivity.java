/*
 * Hosts the subject list screen on the music-bar base activity. It attaches activity_base into
 * contentFrame, reuses or adds a SubjectListFragment there, and binds a new SubjectListPresenter
 * to that fragment with the launching intent.
 */
package com.velnelor.zhongkao.module.album.subject.list;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class SubjectListActivity extends BaseMusicBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is attached into contentFrame before the fragment is looked up or added at
        // R.id.contentFrame.
        View.inflate(this, R.layout.activity_base, contentFrame);
        SubjectListFragment contentFragment = (SubjectListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After a recreation the FragmentManager has already restored the fragment, so a second
        // copy is added only when none is found.
        if (contentFragment == null) {
            contentFragment = SubjectListFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), contentFragment, R.id.contentFrame);
        }
        new SubjectListPresenter(contentFragment, getIntent());
    }
}
