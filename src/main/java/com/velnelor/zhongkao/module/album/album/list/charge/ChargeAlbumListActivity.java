/*
 * Hosts the charge album list screen. It inflates the base layout into the music bar activity's
 * content frame and reuses any fragment already in that frame, adding a new one only when none
 * exists. A presenter is built each time from the launching intent and bound to that fragment.
 */
package com.velnelor.zhongkao.module.album.album.list.charge;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class ChargeAlbumListActivity extends BaseMusicBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View.inflate(this, R.layout.activity_base, contentFrame);

        // After the activity is recreated the fragment manager may already hold the fragment, so
        // it is looked up before one is added.
        ChargeAlbumListFragment chargeAlbumListFragment = (ChargeAlbumListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (chargeAlbumListFragment == null) {
            // Create the fragment
            chargeAlbumListFragment = ChargeAlbumListFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), chargeAlbumListFragment, R.id.contentFrame);
        }

        // Create the presenter
        new ChargeAlbumListPresenter(chargeAlbumListFragment, getIntent());
    }
}
