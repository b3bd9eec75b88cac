/*
 * Hosts the free album list screen: it inflates the base layout into the music bar activity's
 * content frame, adds or reuses the list fragment, and wires it with a binder built from the
 * launching intent.
 */
package com.velnelor.zhongkao.module.album.album.list.free;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

/**
 * 免费资料列表
 */
public class FreeAlbumListActivity extends BaseMusicBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is found. The binder below runs in either case.
        FreeAlbumListFragment fragment = (FreeAlbumListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = FreeAlbumListFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new FreeAlbumListBinder(fragment, getIntent());
    }
}
