/*
 * Lets the user choose internal storage or the SD card for downloads and keeps the choice in the
 * gHasSelectSDCard config entry. The roots of the two stored download paths are found by cutting
 * each at "/ZKFB". They are shown with their free and total space, and the SD option is hidden
 * when both roots match. A tap stores the choice, calls App.initStorage, dismisses and tells the
 * optional listener.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.common.StorageUtil;

public class StorageDialog {

	private Context context;
	private View dialogView;
	private Dialog dialog;
	private View internalLayout;
	private View sdCardLayout;
	private View internalSelected;
	private View sdCardSelected;
	private TextView internalLeftText;
	private TextView internalPathText;
	private TextView sdCardLeftText;
	private TextView sdCardPathText;
	
	/**
	 * May be null when the one-argument constructor is used; callbacks are then skipped.
	 */
	private StorageSelectListener listener;
	
	public StorageDialog(Context context) {
		this.context = context;
	}
	
	public StorageDialog(Context context, StorageSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	private void bindViews() {
		internalLayout = dialogView.findViewById(R.id.layInternalStorage);
		internalSelected = dialogView.findViewById(R.id.layHasSelectInternal);
		sdCardLayout = dialogView.findViewById(R.id.laySDCardStorage);
		sdCardSelected = dialogView.findViewById(R.id.layHasSelectSDCard);
		internalLeftText = (TextView) dialogView.findViewById(R.id.txtInternalLeft);
		internalPathText = (TextView) dialogView.findViewById(R.id.txtInternalPath);
		sdCardLeftText = (TextView) dialogView.findViewById(R.id.txtSdCardLeft);
		sdCardPathText = (TextView) dialogView.findViewById(R.id.txtSdCardPath);
	
		
		String internalDownloadPath = AppConfig.getInstance().lookup("gPathInternalDownload");
		String sdcardDownloadPath = AppConfig.getInstance().lookup("gPathSDcardDownload");
		// Keeps the text before the first "/ZKFB". For example "/a/b/ZKFB/c" gives "/a/b"; a path
		// without it is kept whole.
		String internalDownloadRootPath = internalDownloadPath.split("/ZKFB")[0];
		String sdcardDownloadRootPath = sdcardDownloadPath.split("/ZKFB")[0];
		
		// When both roots are the same there is no separate card, so the choice is forced to
		// internal, storage is re-initialised and the SD option is hidden.
		if(internalDownloadRootPath.equals(sdcardDownloadRootPath)){
			AppConfig.getInstance().setValue("gHasSelectSDCard", false);
			App.initStorage();
			sdCardLayout.setVisibility(View.GONE);
		}

		internalPathText.setText("存储卡1(" + internalDownloadRootPath + ")");
		sdCardPathText.setText("存储卡2(" + sdcardDownloadRootPath + ")");
		internalLeftText.setText(StorageUtil.formatSpace(internalDownloadRootPath, "%sG可用，共%sG", 4));
		sdCardLeftText.setText(StorageUtil.formatSpace(sdcardDownloadRootPath, "%sG可用，共%sG", 4));

		// Only the string "true" counts as the SD card being selected; null or anything else marks
		// internal. The checkmark of the choice not selected is hidden.
		if(AppConfig.getInstance().lookup("gHasSelectSDCard") != null && 
				AppConfig.getInstance().lookup("gHasSelectSDCard").equals("true")) {
			internalSelected.setVisibility(View.GONE);
		} else {
			sdCardSelected.setVisibility(View.GONE);
		}
		
		// Both choices follow the same order: save the flag, re-initialise storage, dismiss, then
		// notify the listener.
		OnClickListener clickEvent = new OnClickListener() {   
			@Override   
			public void onClick(View v) {   
				switch (v.getId()) {
				case R.id.laySDCardStorage:	// SD Card
					AppConfig.getInstance().setValue("gHasSelectSDCard", true);
					App.initStorage();
					dialog.dismiss();
					if(listener != null) {
						listener.onStorageSelected();
					}
					break;
				case R.id.layInternalStorage:	// 内部存储
					AppConfig.getInstance().setValue("gHasSelectSDCard", false);
					App.initStorage();
					dialog.dismiss();
					if(listener != null) {
						listener.onStorageSelected();
					}
					break;
				default:
					break;
				}
				
			}
		};
		
		sdCardLayout.setOnClickListener(clickEvent);
		internalLayout.setOnClickListener(clickEvent);
	}
	
	/**
	 * Must be called before any selection can be made, because it creates the dialog and view that
	 * bindViews and the click handler use.
	 */
	public void show() {
		dialog = new Dialog(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.dialog_select_storage, null);
		dialog.setContentView(dialogView);
		
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		
		window.setAttributes(params);

		bindViews();
		
		dialog.show();
		
	}
	
	/**
	 * Notified after the choice is saved and storage re-initialised; it carries no argument, so
	 * the new choice is read from AppConfig.
	 */
	public interface StorageSelectListener {
		void onStorageSelected();
	}
}
