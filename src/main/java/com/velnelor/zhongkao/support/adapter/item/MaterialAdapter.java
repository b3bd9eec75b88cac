/*
 * Shows purchased material items, each with a title and, in select mode only, one status panel
 * chosen by the item's download status. In select mode, touching a row first makes sure a storage
 * location has been chosen, through a dialog when the config has none. It then moves the item's
 * status and posts an event. Outside select mode, a touch opens the album purchase dialog for the
 * materials set through setMaterials. The touch start point is kept in adapter fields shared by
 * all rows.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.dialog.AlbumBuyDialog;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.StorageDialog;
import com.velnelor.zhongkao.support.download.mebuy.DownloadFiles;
import com.velnelor.zhongkao.support.download.mebuy.MeBuyDownloadService;

import java.util.List;

/**
 * <dl>
 * <dd>描述：资料列表适配器</dd>
 * </dl>
 */
public class MaterialAdapter extends MutableModelAdapter<MeBuyGoodsDetailModel> {

	/**
	 * Set through setSelectMode. When false, no status panel is shown and touches open the
	 * purchase dialog instead of acting on the item.
	 */
	private boolean selectMode = false;
	private MaterialsModel materials;
	/**
	 * Coordinates of the last ACTION_DOWN on any row, used to tell a tap from a drag when the
	 * touch is cancelled.
	 */
	private float touchDownX;
	private float touchDownY;

	public MaterialAdapter(Context context, List<MeBuyGoodsDetailModel> items) {
		super(context, items);
	}

	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {
		final MeBuyGoodsDetailModel appModel = items.get(position);
		MaterialViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(App.appContext).inflate(
					R.layout.item_material, null);
			holder = new MaterialViewHolder();
			holder.titleView = (TextView) convertView

					.findViewById(R.id.txtMaterialItem);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.layMaterialItem);
			holder.downloadLayout = (LinearLayout) convertView
					.findViewById(R.id.layMaterialItemDownload);
			holder.warningLayout = (LinearLayout) convertView
					.findViewById(R.id.layMaterialItemWarning);
			holder.waitingLayout = (LinearLayout) convertView
					.findViewById(R.id.layMaterialItemWaiting);
			holder.finishLayout = (LinearLayout) convertView
					.findViewById(R.id.layMaterialItemFinish);
			holder.noticeLayout = (LinearLayout) convertView
					.findViewById(R.id.layMaterialItemNotice);
			holder.pauseLayout = (LinearLayout) convertView
					.findViewById(R.id.layMaterialItemPause);
			holder.progressBar = (SeekBar) convertView
					.findViewById(R.id.sbMaterialItemDownloading);
			holder.seekbarLayout = (LinearLayout) convertView
					.findViewById(R.id.layMaterialItemDownloadSeekbar);
			holder.progressText = (TextView) convertView
					.findViewById(R.id.tvMaterialItemDownloading);
			// The seek bar loses its padding and is made non-clickable, disabled and unfocusable,
			// so it only displays progress. The panels are made unfocusable too, so none of these
			// inner views takes focus from the row.
			holder.progressBar.setPadding(0, 0, 0, 0);
			convertView.setTag(holder);
			holder.progressBar.setClickable(false);
			holder.progressBar.setEnabled(false);
			holder.progressBar.setFocusable(false);
			holder.downloadLayout.setFocusable(false);
			holder.finishLayout.setFocusable(false);
			holder.noticeLayout.setFocusable(false);
			holder.waitingLayout.setFocusable(false);
			holder.warningLayout.setFocusable(false);
			holder.seekbarLayout.setFocusable(false);
		} else {
			holder = (MaterialViewHolder) convertView.getTag();
		}
		
		if (appModel != null) {
			holder.titleView.setText(appModel.getDetailName());
			// Rows are recycled, so every panel is hidden first; otherwise a panel from the
			// previous item would stay visible. Outside select mode, or for a status other than 0
			// to 6, the row shows no panel.
			resetStatusViews(holder);
			
			if (selectMode) {
				// Status to panel: 0 download, 1 warning, 2 waiting, 3 finished, 4 notice, 5
				// paused, 6 progress bar with sizes.
				switch (appModel.getAndroidDownloadstatus()) {
				case 0:
					holder.downloadLayout.setVisibility(View.VISIBLE);
					break;
				case 1:
					holder.warningLayout.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.waitingLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					holder.finishLayout.setVisibility(View.VISIBLE);
					break;
				case 4:
					holder.noticeLayout.setVisibility(View.VISIBLE);
					break;
				case 5:
					holder.pauseLayout.setVisibility(View.VISIBLE);
					break;
				case 6:
					holder.seekbarLayout.setVisibility(View.VISIBLE);
					bindProgress(holder, appModel);
					break;
				}
			}
			
			holder.itemLayout.requestFocusFromTouch();
			holder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchDownX = event.getX();
						touchDownY = event.getY();
					}

					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (selectMode) {

							// A missing or empty gHasSelectSDCard value means no storage has been
							// chosen yet. The action then runs only after the user picks one in
							// the storage dialog.
							if (AppConfig.getInstance().lookup(
									(Object) "gHasSelectSDCard") == null
									|| AppConfig.getInstance()
											.lookup("gHasSelectSDCard")
											.equals("")) {
								new StorageDialog(context,
										new StorageDialog.StorageSelectListener() {
											@Override
											public void onStorageSelected() {
												performAction(appModel);
											}
										}).show();
							} else {
								performAction(appModel);
							}
						} else {
							if (materials != null) {
								AlbumBuyDialog dialog = new AlbumBuyDialog(
										context, materials);
								dialog.show();
							}
						}

					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						// A cancelled touch still counts as a tap when it ended less than 10
						// pixels from where it went down on both axes, for example down at (100,
						// 50) and cancel at (106, 58). It then runs the same branch as ACTION_UP.
						if (Math.abs(event.getX() - touchDownX) < 10F
								&& Math.abs(event.getY() - touchDownY) < 10F) {
							if (selectMode) {

								if (AppConfig.getInstance().lookup(
										(Object) "gHasSelectSDCard") == null
										|| AppConfig
												.getInstance()
												.lookup("gHasSelectSDCard")
												.equals("")) {
									new StorageDialog(context,
											new StorageDialog.StorageSelectListener() {
												@Override
												public void onStorageSelected() {
													performAction(appModel);
												}
											}).show();
								} else {
									performAction(appModel);
								}

							} else {
								if (materials != null) {
									AlbumBuyDialog dialog = new AlbumBuyDialog(
											context, materials);
									dialog.show();
								}
							}
							
						}
					}

					// Returning true consumes every event, so this row receives the whole gesture
					// and no other click handling sees it.
					return true;
				}
			});
		}
		return convertView;
	}

	// Moves the item to its next download status and posts the matching event.
	private void performAction(MeBuyGoodsDetailModel appModel) {
		// Transitions: 0 becomes 2 with 400250, 2 and 6 become 5 with 400260, 1 becomes 2 with
		// 400290, and 5 becomes 2 with 400270. Status 3 keeps its value, sets the service's
		// canOpenSelectDialog and posts 400280, and 4 asks about an update. For example, tapping a
		// paused item (5) sets it to waiting (2) and posts 400270. The status is changed on the
		// model before posting, so receivers of the event see the new value.
		if (appModel
				.getAndroidDownloadstatus() == 0) {

			appModel.setAndroidDownloadstatus(2);
			EventPoster
					.post(400250, appModel, new boolean[0]);
		} else if (appModel.getAndroidDownloadstatus() 
				== 2) {
			appModel.setAndroidDownloadstatus(5);
			EventPoster
					.post(400260, appModel, new boolean[0]);
		} else if (appModel
				.getAndroidDownloadstatus() == 6) {
			appModel
					.setAndroidDownloadstatus(5);
			EventPoster
					.post(400260, appModel, new boolean[0]);
		} else if (appModel
				.getAndroidDownloadstatus() == 1) {

			appModel.setAndroidDownloadstatus(2);
			EventPoster
					.post(400290, appModel, new boolean[0]);
		} else if (appModel
				.getAndroidDownloadstatus() == 5) {

			appModel.setAndroidDownloadstatus(2);
			EventPoster
					.post(400270, appModel, new boolean[0]);
		} else if (appModel
				.getAndroidDownloadstatus() == 3) {
			MeBuyDownloadService.canOpenSelectDialog = true;
			EventPoster
					.post(400280, appModel, new boolean[0]);
		} else if (appModel
				.getAndroidDownloadstatus() == 4) {
			showUpdateDialog(appModel);
		}
	}

	private void resetStatusViews(MaterialViewHolder holder) {
		holder.downloadLayout.setVisibility(View.GONE);
		holder.warningLayout.setVisibility(View.GONE);
		holder.waitingLayout.setVisibility(View.GONE);
		holder.finishLayout.setVisibility(View.GONE);
		holder.pauseLayout.setVisibility(View.GONE);
		holder.noticeLayout.setVisibility(View.GONE);
		holder.seekbarLayout.setVisibility(View.GONE);
	}

	private void bindProgress(final MaterialViewHolder holder, MeBuyGoodsDetailModel appModel) {

		// The bar takes the model's percent directly, and the label joins the two size strings
		// with a slash; for example, "3MB" and "10MB" give "3MB/10MB".
		holder.progressBar.setProgress(appModel.getDownloadPercent());
		String downloadedSize = appModel
				.getDownloadedSizeText();
		String totalSize = appModel.getTotalSizeText();
		holder.progressText.setText(downloadedSize + "/" + totalSize);
	}

	/**
	 * Confirm deletes the existing files and requeues the item as status 2 with the same event as
	 * a fresh download. Cancel leaves the status at 4 and posts 400280 with the model, so the old
	 * file opens.
	 */
	private void showUpdateDialog(
			final MeBuyGoodsDetailModel appModel) {
		new ConfirmDialog(context, "有更新", "有 " + appModel.getDetailName() + " 的更新",
				"马上更新", "以后再说", true, new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm(final ConfirmDialog dialog) {
						DownloadFiles.deleteDownloadFiles(appModel);
						appModel
								.setAndroidDownloadstatus(2);
						EventPoster.post(400250,
								appModel, new boolean[0]);
					}

					@Override
					public void onCancel(ConfirmDialog dialog) {
						MeBuyDownloadService.canOpenSelectDialog = true;
						EventPoster.post(400280, appModel, new boolean[0]);
					}
				}).show();
	}

	private static class MaterialViewHolder {
		TextView titleView;
		LinearLayout downloadLayout;
		LinearLayout warningLayout;
		LinearLayout waitingLayout;
		LinearLayout finishLayout;
		LinearLayout noticeLayout;
		LinearLayout pauseLayout;
		LinearLayout seekbarLayout;
		LinearLayout itemLayout;
		SeekBar progressBar;
		TextView progressText;
	}

	/**
	 * While this is null, taps outside select mode do nothing.
	 */
	public void setMaterials(MaterialsModel materials) {
		this.materials = materials;
	}

	/**
	 * Panels follow the new mode only when rows are bound again, while touch handling reads the
	 * field at touch time.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
}
