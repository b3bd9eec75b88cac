/*
 * Hosts the batch-edit fragment in activity_base, reusing one that the fragment manager already
 * holds, and binds it to a new CollectBagAudiosBatchPresenter built from the launching intent. The
 * back key is routed to the fragment, whose onKeyBack always consumes it, so the default back
 * handling does not run once the fragment is set.
 */
package com.velnelor.zhongkao.module.collectbag.audiosbatch;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class CollectBagAudiosBatchActivity extends BaseActivity {
	private CollectBagAudiosBatchFragment batchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		batchFragment = (CollectBagAudiosBatchFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);
		if (batchFragment == null) {
			batchFragment = CollectBagAudiosBatchFragment.newInstance();
			FragmentHelper.addFragment(getSupportFragmentManager(),
					batchFragment, R.id.contentFrame);
		}
		new CollectBagAudiosBatchPresenter(batchFragment, getIntent());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_base;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys, or back pressed while batchFragment is still null, fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && batchFragment != null) {
			return batchFragment.onKeyBack(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
