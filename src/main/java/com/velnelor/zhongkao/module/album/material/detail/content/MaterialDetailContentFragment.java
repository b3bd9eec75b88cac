/*
 * Shows the album's catalog of goods as the second page of the parent pager and tracks each item's
 * download state. The parent calls setData before the view exists, and onCreateView then builds
 * the presenter, gives it the list, activity and album, and fills the list. It also reports the
 * list's height to the pager for page index 1. Events 100 and 101 change the shared goods objects
 * in place and refresh the adapter. updateGoodsList posts 200014 with 1 once any item has a
 * non-zero download status.
 */
package com.velnelor.zhongkao.module.album.material.detail.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.db.GoodsDao;
import com.velnelor.zhongkao.customview.ViewpagerCompactListView;
import com.velnelor.zhongkao.customview.dialog.PurchaseDialog;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.MaterialGoodsAdapter;

import java.util.List;

public class MaterialDetailContentFragment extends BaseFragment implements MaterialDetailContentContract.View2 {
	private MaterialDetailContentContract.Presenter presenter;
	private MaterialGoodsAdapter adapter;
	private List<MaterialGoodsModel> goodsList;
	private ViewpagerCompactListView listView;
	private ScrollViewCompactViewPager viewPager;
	private boolean isOwned = false;
	private MaterialsModel album;
	
	public static MaterialDetailContentFragment newInstance() {
		MaterialDetailContentFragment materialDetailContentFragment = new MaterialDetailContentFragment();

		return materialDetailContentFragment;
	}

	/**
	 * Keeps the caller's list instance rather than a copy, so changes made here are seen through
	 * the same objects the parent passed in.
	 */
	public void setData(List<MaterialGoodsModel> goodsList, MaterialsModel album, boolean isOwned, ScrollViewCompactViewPager viewpage) {
		this.goodsList = goodsList;
		viewPager = viewpage;
		this.isOwned = isOwned;
		this.album = album;
	}

	@Override
	public void setPresenter(MaterialDetailContentContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the presenter registers itself on this view through setPresenter
		new MaterialDetailContentPresenter(this, null);
        presenter.setGoodsList(goodsList);
        presenter.setActivity(activity);
        presenter.setAlbum(album);
		View root = inflater.inflate(R.layout.fragment_newmaterial_list, container, false);
		listView = (ViewpagerCompactListView) root.findViewById(R.id.lv_material_listview);
        presenter.start();
		// A null or empty list leaves the adapter null and sets no click handler. It also records
		// a page height of 1 for index 1.
		if (goodsList != null && goodsList.size() > 0) {
			adapter = new MaterialGoodsAdapter(activity, goodsList);
			adapter.setOwned(isOwned);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only a paid album lets the presenter handle a tapped item. Otherwise a
					// purchase dialog for the album is shown.
					if (album.getIsPaid() == 1) {
						presenter.onGoodsClick(goodsList.get(position));
					} else {
						PurchaseDialog purchaseDialog = new PurchaseDialog(activity, album);
						purchaseDialog.show();
					}
				}
			});
			// The height is stored under index 1 because the parent adds this fragment as its
			// second page.
			viewPager.putPageHeight(1, listView.getRealHeight());
		} else {
			viewPager.putPageHeight(1, 1);
		}
		return root;
	}

	@Override
	public void close() {
		if (activity != null) {
			activity.finish();
		}
	}

	
	@Override
	protected void onEventComming(EventMessage eventMessage) {
		final String[] message;
		int iid;
		switch (eventMessage.getCode()) {
			case 100:
				// The payload is "id,downloadedSize,totalSize". A malformed payload throws during
				// parsing.
				message = eventMessage.getText().split(",");
				iid = Integer.parseInt(message[0]);
				long ondownSize = Long.parseLong(message[1]);
				long totalSize = Long.parseLong(message[2]);
				// Only the file with a matching id is updated. An unknown id still
				// refreshes the list.
				for (int i = 0; i < goodsList.size(); i++) {
					if (goodsList.get(i).getId() == iid) {
						goodsList.get(i).setAndroidTotalSize(totalSize);
						goodsList.get(i).setAndroidDownloadedSize(ondownSize);
						// Only the first progress message for an item moves it to status 6 and
						// writes it through GoodsDao. Items already at 5 or 6 get only their
						// in-memory sizes updated. For example, "42,1024,4096" sets item 42's
						// total to 4096 and its downloaded size to 1024.
						if (goodsList.get(i).getAndroidDownloadstatus() != 6 && goodsList.get(i).getAndroidDownloadstatus() != 5) {
							goodsList.get(i).setAndroidDownloadstatus(6);
							GoodsDao dao = new GoodsDao(App.AppContext);
							dao.update(goodsList.get(i));
						}
						break;
					}
				}
				updateGoodsList(goodsList);
				break;
			// A malformed or too-short payload throws while parsing, as in case 100.
			case 101:
				// The payload is "id,status".
				message = eventMessage.getText().split(",");
				iid = Integer.parseInt(message[0]);
				int status = Integer.parseInt(message[1]);
				updateGoodsStatus(iid, status);
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the status on the first item with a matching id. An unknown id changes nothing, but the
	 * list is still refreshed.
	 */
	private void updateGoodsStatus(int iid, int status) {
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).getId() == iid) {
				goodsList.get(i).setAndroidDownloadstatus(status);
				break;
			}
		}
		updateGoodsList(goodsList);
	}

	/**
	 * The adapter redraws from its own list, and the parameter is used only for the status scan.
	 * This method posts 200014 only with 1, so from here btn1 can be shown but never hidden.
	 */
	@Override
	public void updateGoodsList(List<MaterialGoodsModel> goodsList) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		boolean hasOffShelf = false;
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).getAndroidDownloadstatus() != 0) {
				hasOffShelf = true;
				break;
			}
		}
		if (hasOffShelf) {
			EventBus.post(200014, 1);
		}
	}
}
