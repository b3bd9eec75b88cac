/*
 * Shows the collected bags passed in through setCollectBags, or an empty-state view when there are
 * none. Tapping a bag opens CollectBagAudiosActivity with that bag as the "collectBagModel" extra.
 * The list must be set before onCreateView runs, because the view chooses between the two states
 * only once and builds the adapter only in the non-empty case. registerEventBus here closes the
 * host activity rather than registering anything.
 */
package com.velnelor.zhongkao.module.collectbag.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.collectbag.adapter.BagListAdapter;
import com.velnelor.zhongkao.module.collectbag.audios.CollectBagAudiosActivity;

import java.io.Serializable;
import java.util.List;

public class CollectAlbumFragment extends BaseFragment implements CollectAlbumContract.View2 {
	public RecyclerView recyclerView;
	public BagListAdapter adapter;
	public CollectAlbumContract.Presenter presenter;
	private List<CollectBagModel> collectBags;
	private View emptyView;
	private View noEmptyView;

	public static CollectAlbumFragment newInstance() {
		return new CollectAlbumFragment();
	}

	/**
	 * The list is stored as given and read only in onCreateView and in the item click handler, so
	 * a list set after the view exists is not shown until the view is built again.
	 */
	public void setCollectBags(List<CollectBagModel> collectBags) {
		this.collectBags = collectBags;
	}

	public void setPresenter(CollectAlbumContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collectinner, container,
				false);
		recyclerView = (RecyclerView) view.findViewById(R.id.rcv_collect_listview);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		emptyView = view.findViewById(R.id.view_collect_empty);
		noEmptyView = view.findViewById(R.id.view_collect_noempty);
		// A null list and an empty list both take the empty branch, where no adapter is created
		// and adapter stays null.
		if (collectBags != null && collectBags.size() > 0) {
			noEmptyView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			adapter = new BagListAdapter(activity, collectBags);
			recyclerView.setAdapter(adapter);
			adapter.setItemClickListener(new AdapterEvents.ItemClickListener() {
				@Override
				public void onItemClick(int position, Object data) {
					Intent intent = new Intent(activity, CollectBagAudiosActivity.class);
					// The handler indexes the fragment's own list, so position must match the list
					// handed to the adapter; the cast requires the bag model to be Serializable.
					intent.putExtra("collectBagModel", (Serializable) collectBags.get(position));
					activity.startActivity(intent);
					}
				});
		} else {
			emptyView.setVisibility(View.VISIBLE);
			noEmptyView.setVisibility(View.GONE);
		}

		return view;
	}
	@Override
	public void registerEventBus() {
		// The activity is finished only when a host activity reference is set.
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	protected void onEventComming(EventMessage eventMessage) {
	}

}
