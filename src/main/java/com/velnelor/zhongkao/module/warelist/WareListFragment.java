/*
 * Shows a list of wares and opens the matching screen when one is tapped. initView asks the
 * presenter to loadData and then to refresh. showWares creates the adapter and refreshWares reuses
 * it, so showWares must run first. Events the fragment receives are handed on to the presenter.
 */
package com.velnelor.zhongkao.module.warelist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.model.WareModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.warelist.adapter.WareAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class WareListFragment extends BaseToolbarFragment implements WareListContract.View2 {
	private WareListContract.Presenter presenter;
	private ListView listView;
	private WareAdapter adapter;

	public static WareListFragment newInstance() {
		return new WareListFragment();
	}

	@Override
	protected void initView(View view) {
		listView = (ListView) view.findViewById(R.id.lv_albumlist_listview);
		presenter.loadData();
		presenter.refresh();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_albumlist;
	}

	@Override
	protected void onEventComming(EventMessage msg) {
		presenter.onEventComming(msg);
	}


	@Override
	public void setPresenter(WareListContract.Presenter presenter) {
		// Guava's checkNotNull throws a NullPointerException on a null presenter, so the failure
		// happens here instead of at the first use in initView.
		this.presenter = Preconditions.checkNotNull(presenter);
	}

	@Override
	public void registerEventBus() {
		activity.finish();
	}

	@Override
	public void showWares(List<WareModel> wares) {
		adapter = new WareAdapter(activity, wares);
		listView.setAdapter(adapter);
	}

	@Override
	public void showMessage(String msg) {
		
	}

	@Override
	public void setTitleText(String titleText) {
		this.titleText.setText(titleText);
	}

	@Override
	public void refreshWares(final List<WareModel> wares) {
		adapter.setData(wares);
		adapter.notifyDataSetChanged();
		// The click listener is set again on each refresh, so positions index into the newest
		// list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Routes by the ware's type code: 1 and 2 open an album, 3 opens a series, 4 opens
				// the player with a one-element flag array set to true, and any other code does
				// nothing.
				switch (wares.get(position).getType()) {
				case 1:
				case 2:
					IntentNavigator.openAlbum(activity, wares.get(position).getId());
					break;
				case 3:
					IntentNavigator.openSeries(activity, wares.get(position).getId());
					break;
				case 4:
					IntentNavigator.openPlayer(activity, wares.get(position).getId(), new boolean[] { true });
					break;
				default:
					break;
				}
			}
		});
	}
}
