/*
 * A screen that hosts an AlbumListFragment inside a music-bar base activity and binds it to an
 * AlbumListPresenter built from the launching intent.
 */
package com.velnelor.zhongkao.module.album.album.list;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.utils.ActivityUtils;

public class AlbumListActivity extends BaseMusicBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_base is inflated into contentContainer first, so R.id.contentFrame exists when
        // the fragment is looked up and added.
        View.inflate(this, R.layout.activity_base, contentContainer);
        // General Init
        AlbumListFragment albumListFragment = (AlbumListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when none is found. A new presenter is still bound on every onCreate.
        if (albumListFragment == null) {
            albumListFragment = AlbumListFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), albumListFragment, R.id.contentFrame);
        }
        // MVP Binder
        new AlbumListPresenter(albumListFragment, getIntent());
    }
}
