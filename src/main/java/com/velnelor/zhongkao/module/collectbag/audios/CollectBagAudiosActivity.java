/*
 * Hosts CollectBagAudiosFragment in the music-bar layout, reusing the fragment that the fragment
 * manager already holds after recreation instead of adding a second one. It then builds a
 * CollectBagAudiosPresenter from that fragment and from the launching intent, which carries extras
 * such as the "collectBagModel" put by the album list.
 */
package com.velnelor.zhongkao.module.collectbag.audios;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class CollectBagAudiosActivity extends BaseMusicBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View.inflate(this, R.layout.activity_base, contentFrame);
		CollectBagAudiosFragment collectBagAudiosFragment = (CollectBagAudiosFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);
		if (collectBagAudiosFragment == null) {
			collectBagAudiosFragment = CollectBagAudiosFragment.newInstance();
			FragmentHelper.addFragment(getSupportFragmentManager(),
					collectBagAudiosFragment, R.id.contentFrame);
		}
		// This runs on every onCreate, including after recreation, so a reused fragment is paired
		// with a new presenter each time.
		new CollectBagAudiosPresenter(collectBagAudiosFragment, getIntent());
	}
}
