/*
 * Hosts the ware list screen: it inflates the base layout into the music-bar frame, reuses or adds
 * one WareListFragment, and binds it to a WareListPresenter built from the launching intent.
 */
package com.velnelor.zhongkao.module.warelist;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class WareListActivity extends BaseMusicBarActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View.inflate(this, R.layout.activity_base, contentFrame);
		
		// A restored fragment is reused, so recreation does not add a duplicate.
		WareListFragment fragment = (WareListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (fragment == null) {
			fragment = WareListFragment.newInstance();
			FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);			
		}

		new WareListPresenter(fragment, getIntent());
	}
}
