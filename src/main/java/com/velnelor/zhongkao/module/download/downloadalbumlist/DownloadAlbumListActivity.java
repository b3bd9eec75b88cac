/*
 * Hosts the album list screen. It reuses the fragment already in the content frame or adds a new
 * one, then creates a presenter from that fragment and the launching intent. Unlike the batch
 * screen, it leaves the music bar as is and keeps the default Back handling.
 */
package com.velnelor.zhongkao.module.download.downloadalbumlist;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class DownloadAlbumListActivity extends BaseMusicBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        // Reusing an existing fragment keeps a recreated activity from adding a duplicate.
        DownloadAlbumListFragment fragment = (DownloadAlbumListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = DownloadAlbumListFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new DownloadAlbumListPresenter(fragment, getIntent());
    }
}
