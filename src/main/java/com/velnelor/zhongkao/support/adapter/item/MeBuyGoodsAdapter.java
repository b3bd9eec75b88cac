/*
 * Shows purchased goods as rows whose per-model download state, an int from 0 to 6, picks one
 * visible status layout. A tap on the status area becomes either a selection toggle or a state
 * change announced through EventPoster. getView binds each row and installs the touch listener,
 * and handleItemClick and showUpdateDialog move a model to its next state before posting.
 * checkedStates runs parallel to models and is allocated only by setModels, so setModels must run
 * before rows are bound. selectMode decides whether taps check rows or drive downloads, and
 * SelectionListener hears whether any row stays checked.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.StorageDialog;
import com.velnelor.zhongkao.support.download.mebuy.DownloadFiles;
import com.velnelor.zhongkao.support.download.mebuy.MeBuyDownloadService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeBuyGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<MeBuyGoodsDetailModel> models;
	/**
	 * Index i holds whether row i is checked in select mode. The array is replaced with all false
	 * whenever setModels swaps the list.
	 */
	private boolean[] checkedStates;
	private boolean selectMode = false;
	private SelectionListener selectionListener = null;

	/**
	 * Position of the last ACTION_DOWN on any row's status area. It is shared by all rows and
	 * compared on ACTION_CANCEL to tell a tap from a drag.
	 */
	private float touchDownX;
	private float touchDownY;

	public MeBuyGoodsAdapter(List<MeBuyGoodsDetailModel> models, Context context) {
		this.models = models;
		this.context = context;
	}

	/**
	 * Each state maps to a next state and posts an event with the model: 0 goes to 2 with 400250,
	 * 2 and 6 go to 5 with 400260, 1 goes to 2 with 400290, and 5 goes to 2 with 400270. State 3
	 * keeps its value, sets MeBuyDownloadService.canOpenSelectDialog and posts 400280. State 4
	 * opens showUpdateDialog, and any other value does nothing.
	 */
	private void handleItemClick(MeBuyGoodsDetailModel model) {
		if (model.getAndroidDownloadstatus() == 0) {
			model.setAndroidDownloadstatus(2);
			EventPoster.post(400250, model, new boolean[0]);
		} else if (model.getAndroidDownloadstatus() == 2) {
			model.setAndroidDownloadstatus(5);
			// 停止继续下载
			EventPoster.post(400260, model, new boolean[0]);
		} else if (model.getAndroidDownloadstatus() == 6) {
			model.setAndroidDownloadstatus(5);
			// 停止继续下载
			EventPoster.post(400260, model, new boolean[0]);
		} else if (model.getAndroidDownloadstatus() == 1) {
			model.setAndroidDownloadstatus(2);
			EventPoster.post(400290, model, new boolean[0]);
		} else if (model.getAndroidDownloadstatus() == 5) {
			//暂停
			model.setAndroidDownloadstatus(2);
			EventPoster.post(400270, model, new boolean[0]);
		} else if (model.getAndroidDownloadstatus() == 3) {
			MeBuyDownloadService.canOpenSelectDialog = true;
			EventPoster.post(400280, model, new boolean[0]);
		} else if (model.getAndroidDownloadstatus() == 4) {
			//提醒更新
			showUpdateDialog(model);
		}
	}

	/**
	 * Recycled rows keep the visibility left by their previous model, so all seven status layouts
	 * are hidden before the switch in getView shows the single one matching the current state.
	 */
	private void hideAllStatusViews(MeBuyViewHolder holder) {
		holder.downloadLayout.setVisibility(View.GONE);
		holder.warningLayout.setVisibility(View.GONE);
		holder.waitingLayout.setVisibility(View.GONE);
		holder.finishLayout.setVisibility(View.GONE);
		holder.pauseLayout.setVisibility(View.GONE);
		holder.noticeLayout.setVisibility(View.GONE);
		holder.seekBarLayout.setVisibility(View.GONE);
	}

	/**
	 * The bar takes getDownloadPercent, and the label joins the downloaded and total size texts
	 * with a slash.
	 */
	private void bindProgress(MeBuyViewHolder holder, MeBuyGoodsDetailModel model) {
		holder.progressBar.setProgress(model.getDownloadPercent());
		String downloadedText = model.getDownloadedSizeText();
		String totalText = model.getTotalSizeText();
		holder.progressText.setText(downloadedText + "/" + totalText);
	}

	/**
	 * Confirming deletes the local files and restarts the item the same way a tap in state 0 does:
	 * state 2, event 400250. Declining sets canOpenSelectDialog and posts 400280, as a tap on a
	 * finished item does.
	 */
	private void showUpdateDialog(final MeBuyGoodsDetailModel model) {
		new ConfirmDialog(this.context, "有更新", "有 " + model.getDetailName() + " 的更新","马上更新", "以后再说", true, new ConfirmDialog.ConfirmDialogListener() {
					@Override public void onConfirm(ConfirmDialog dialog) {
						//删除本地文件
						DownloadFiles.deleteDownloadFiles(model);
						//添加下载任务
						model.setAndroidDownloadstatus(2);
						EventPoster.post(400250, model, new boolean[0]);
					}

					@Override public void onCancel(ConfirmDialog dialog) {
						MeBuyDownloadService.canOpenSelectDialog = true;
						EventPoster.post(400280, model, new boolean[0]);
					}
				})
				.show();

	}

	/**
	 * Requires setModels to have allocated checkedStates and i to be a valid row index.
	 */
	public void setItemChecked(int i, boolean checked) {
		this.checkedStates[i] = checked;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setModels(List<MeBuyGoodsDetailModel> models) {
		this.models = models;
		this.checkedStates = new boolean[models.size()];
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public boolean isItemChecked(int i) {
		return checkedStates[i];
	}

	/**
	 * Returns the live array rather than a copy, so a caller's changes appear in the rows on the
	 * next bind.
	 */
	public boolean[] getCheckedItems() {
		return this.checkedStates;
	}

	/**
	 * Returns null only when the list is empty; otherwise i must be in range.
	 */
	public MeBuyGoodsDetailModel getModel(int i) {
		return getCount() > 0 ? models.get(i) : null;
	}

	@Override public int getCount() {
		return models.size();
	}

	@Override public Object getItem(int i) {
		return getModel(i);
	}

	@Override public long getItemId(int i) {
		return i;
	}

	/**
	 * Rows inflate item_mebuy_download through App.appContext. The progress bar is made
	 * non-clickable, disabled and unfocusable so it only shows progress and cannot be dragged.
	 */
	@Override public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final MeBuyGoodsDetailModel model = models.get(position);
		MeBuyViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(App.appContext).inflate(R.layout.item_mebuy_download, null);
			holder = new MeBuyViewHolder();
			holder.statusLayout = convertView.findViewById(R.id.layMeBuyDownloadStatus);
			holder.checkBoxLayout = (LinearLayout) convertView.findViewById(R.id.laycheckbox);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.title = (TextView) convertView.findViewById(R.id.txtMeBuy);
			holder.image = (ImageView) convertView.findViewById(R.id.imgMeBuy);

			holder.downloadLayout = (LinearLayout) convertView.findViewById(R.id.layMeBuyDownload);
			holder.warningLayout = (LinearLayout) convertView.findViewById(R.id.layMeBuyWarning);
			holder.waitingLayout = (LinearLayout) convertView.findViewById(R.id.layMeBuyWaiting);
			holder.finishLayout = (LinearLayout) convertView.findViewById(R.id.layMeBuyFinish);
			holder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.layMeBuyNotice);
			holder.pauseLayout = (LinearLayout) convertView.findViewById(R.id.layMeBuyPause);
			holder.seekBarLayout = (LinearLayout) convertView.findViewById(R.id.layMeBuyDownloadSeekbar);
			holder.progressBar = (SeekBar) convertView.findViewById(R.id.sbDownloading);
			holder.progressText = (TextView) convertView.findViewById(R.id.txtDownloading);
			holder.progressBar.setClickable(false);
			holder.progressBar.setEnabled(false);
			holder.progressBar.setFocusable(false);
			holder.downloadLayout.setFocusable(false);
			holder.finishLayout.setFocusable(false);
			holder.noticeLayout.setFocusable(false);
			holder.waitingLayout.setFocusable(false);
			holder.warningLayout.setFocusable(false);
			holder.seekBarLayout.setFocusable(false);

			convertView.setTag(holder);

		} else {
			holder = (MeBuyViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(model.getDetailAvatar(), holder.image, ImageUtil.buildImageOptions(R.drawable.university_default));

		if (selectMode) {
			holder.checkBoxLayout.setVisibility(View.VISIBLE);
		} else {
			holder.checkBoxLayout.setVisibility(View.GONE);
		}

		holder.title.setText(model.getDetailName());
		hideAllStatusViews(holder);

		switch (model.getAndroidDownloadstatus()) {
		case 0://未下载
			holder.downloadLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.warningLayout.setVisibility(View.VISIBLE);
			break;
		case 2://等待下载
			holder.waitingLayout.setVisibility(View.VISIBLE);
			break;
		case 3://下载完成
			holder.finishLayout.setVisibility(View.VISIBLE);
			break;
		case 4://提示更新
			holder.noticeLayout.setVisibility(View.VISIBLE);
			break;
		case 5://暂停状态
			holder.pauseLayout.setVisibility(View.VISIBLE);
			break;
		case 6://下载中
			holder.seekBarLayout.setVisibility(View.VISIBLE);
			bindProgress(holder, model);
			break;
		default:
			break;
		}

		// The checkbox only mirrors checkedStates and cannot be clicked itself; the touch listener
		// below is the one place that flips it, keeping the array the single record of selection.
		holder.checkBox.setChecked(checkedStates[position]);
		holder.checkBox.setClickable(false);
		holder.statusLayout.requestFocusFromTouch();
		// Returning true for every event consumes the gesture, so the status area keeps receiving
		// the ACTION_UP or ACTION_CANCEL that follows its ACTION_DOWN.
		holder.statusLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = event.getX();
					touchDownY = event.getY();
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (selectMode) {
						CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
						if (checkedStates[position]) {
							checkedStates[position] = false;
							checkBox.setChecked(false);
						} else {
							checkedStates[position] = true;
							checkBox.setChecked(true);
						}
						// After a toggle, the scan reports true at the first checked row and
						// stops, or reports false on reaching the last index with none checked.
						// For [false, true, false] the listener gets true at i = 1, and for
						// [false, false] it gets false at i = 1.
						for (int i = 0; i < checkedStates.length; i++) {
							if (checkedStates[i]) {
								if (selectionListener != null) selectionListener.onSelectionChanged(checkedStates[i]);
								return true;
							} else if (i == checkedStates.length - 1) {
								if (selectionListener != null) selectionListener.onSelectionChanged(checkedStates[i]);
							}
						}
						return true;
					}

					// With no storage location chosen (the setting is null or empty), the
					// StorageDialog comes first and the state change runs only after a location is
					// selected.
					if (AppConfig.getInstance().lookup("gHasSelectSDCard") == null || AppConfig.getInstance().lookup("gHasSelectSDCard").equals("")) {
						new StorageDialog(context,new StorageDialog.StorageSelectListener() {
							@Override public void onStorageSelected() {
								handleItemClick(model);
							}
						}).show();
					} else {
						handleItemClick(model);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled gesture still counts as a tap when it ends less than 10 pixels
					// from the down point on both axes. Down at (100, 50) and cancel at (105, 58)
					// give offsets 5 and 8 and are handled like ACTION_UP. A cancel at (115, 50)
					// is 15 off on x and is ignored.
					float changX = event.getX();
					float changY = event.getY();
					if (Math.abs(changX - touchDownX) < 10 && Math.abs(changY - touchDownY) < 10) {
						if (selectMode) {
							CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
							if (checkedStates[position]) {
								checkedStates[position] = false;
								checkBox.setChecked(false);
							} else {
								checkedStates[position] = true;
								checkBox.setChecked(true);
							}
							for (int i = 0; i < checkedStates.length; i++) {
								if (checkedStates[i]) {
									if (selectionListener != null) selectionListener.onSelectionChanged(checkedStates[i]);
									return true;
								} else if (i == checkedStates.length - 1) {
									if (selectionListener != null) selectionListener.onSelectionChanged(checkedStates[i]);
								}
							}
							return true;
						}else{
							if (AppConfig.getInstance().lookup("gHasSelectSDCard") == null || AppConfig.getInstance().lookup("gHasSelectSDCard").equals("")) {
								new StorageDialog(context,new StorageDialog.StorageSelectListener() {
									@Override
									public void onStorageSelected() {
										handleItemClick(model);
									}
								}).show();
							} else {
								handleItemClick(model);
							}

						}

					}
				}
				return true;
			}
		});

		return convertView;
	}

	/**
	 * After each bind exactly one of the seven status layouts is visible; seekBarLayout holds
	 * progressBar and progressText for state 6.
	 */
	public static class MeBuyViewHolder {
		TextView title;
		TextView progressText;
		CheckBox checkBox;
		LinearLayout checkBoxLayout;
		ImageView image;
		View statusLayout;

		LinearLayout downloadLayout;
		LinearLayout warningLayout;
		LinearLayout waitingLayout;
		LinearLayout finishLayout;
		LinearLayout noticeLayout;
		LinearLayout pauseLayout;
		LinearLayout seekBarLayout;
		SeekBar progressBar;
	}

	/**
	 * Called after each toggle in select mode: true while at least one row is checked, false when
	 * none is.
	 */
	public interface SelectionListener {
		void onSelectionChanged(boolean isChecked);
	}
}
