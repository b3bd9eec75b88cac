/*
 * Hosts the per-subject album list screen. The existing fragment in contentFrame is reused when
 * present, otherwise a new one is added. A presenter is then built for it from the launching
 * intent.
 */
package com.velnelor.zhongkao.module.album.subject.albumlist;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

/**
 * 分科专辑列表界面
 */
public class SubjectAlbumListActivity extends BaseMusicBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);

        // After recreation the fragment manager may already hold the fragment, so a second copy is
        // not added.
        SubjectAlbumListFragment fragment = (SubjectAlbumListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == fragment) {
            fragment = SubjectAlbumListFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // Created on every onCreate, also for a reused fragment, and given the intent that opened
        // this screen.
        new SubjectAlbumListPresenter(fragment, getIntent());
    }

}
