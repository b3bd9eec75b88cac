/*
 * Lists recommended apps fetched over the network. initUI() binds an adapter that starts with an
 * empty list and then triggers a load; the result comes back as an event whose code either fills
 * the list or shows the no-network view.
 */
package com.velnelor.zhongkao.activity.me;

import android.view.View;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.AdModel;
import com.velnelor.zhongkao.support.adapter.item.AdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐页面
 */
public class MeAdActivity extends BasePlateActivity {
	private ListView lvMeAd;
	private List<AdModel> listData;

	private AdAdapter mAdapter;

	@Override
	public void onNetworkRetry() {
		// Shows the loading view, then starts a fetch through a new AdModel; the outcome arrives
		// later through onEventComming, not as a return value.
		loadingView.setVisibility(View.VISIBLE);
		AdModel model = new AdModel();
		model.loadFromNet();
	}

	@Override
	protected void init() {
		listData = new ArrayList<AdModel>();
		mAdapter = new AdAdapter(this, listData);
	}

	@Override
	public void initUI() {
		super.initUI();
		txtTopTitle.setText("应用推荐");
		View.inflate(this, R.layout.body_me_ad, layBodyBox);

		lvMeAd = (ListView) findViewById(R.id.lvMeAd);
		lvMeAd.setAdapter(mAdapter);

		// The first load takes the same path as a retry.
		onNetworkRetry();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onEventComming(EventMessage event) {
		switch (event.getCode()) {
		// This code carries the list: it hides the loader and the no-network view, replaces the
		// adapter items with the event's list and refreshes the ListView.
		case 100440:
			loadingView.setVisibility(View.GONE);
			showNoNetwork(false);
			listData = event.getList();
			mAdapter.setItems(listData);
			mAdapter.notifyDataSetChanged();
			break;
		// This code hides the loader and shows the no-network view, leaving the current items in
		// place.
		case 100450:
			loadingView.setVisibility(View.GONE);
			showNoNetwork(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
