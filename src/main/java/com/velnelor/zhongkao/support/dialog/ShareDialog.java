/*
 * Shows a bottom-anchored dialog of six share targets whose width is taken from the stored
 * screenwidth value, and forwards each tap to the matching ShareListener method before dismissing.
 * show() inflates the layout and then bindViews looks up the buttons and wires them, so the
 * buttons exist only after show() has run.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;

public class ShareDialog {
	private Context context;
	private Dialog dialog;
	
	/**
	 * Receives exactly one call per tap, made before the dialog is dismissed.
	 */
	private ShareListener listener;
	
	// 分享到的渠道---qq ,qqspace, weibo, weixin, moments, copylink 
	private RelativeLayout qqButton;
	private RelativeLayout qzoneButton;
	private RelativeLayout weiboButton;
	private RelativeLayout weixinButton;
	private RelativeLayout momentsButton;
	private RelativeLayout copyLinkButton;
	
	private View view;
	
	
	
	/**
	 * Only stores its arguments; no views exist until show().
	 */
	public ShareDialog(Context context,ShareListener listener) {
		this.context = context;
		this.listener = listener;
	}
	/**
	 * Must be called after show(), because copyLinkButton is only assigned in bindViews; takes a
	 * View visibility constant.
	 */
	public void setCopyLinkVisibility(int i){
		copyLinkButton.setVisibility(i);
	}
	
	public void show() {
		dialog = new Dialog(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.dialog_share, null);
		dialog.setContentView(view);
		
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		// The width comes from the screenwidth config entry parsed as an int; a missing or
		// non-numeric value throws NumberFormatException before anything is shown.
		params.width = Integer.parseInt(AppConfig.getInstance().lookup("screenwidth"));
		params.gravity = Gravity.BOTTOM;

		window.setAttributes(params);
		
		// Runs before dialog.show(), so every listener is attached by the time the dialog appears.
		bindViews();
		
		dialog.show();
	}
	
	/**
	 * Each of the six handlers calls its listener method first and then dismisses, so the listener
	 * runs while the dialog is still open.
	 */
	public void bindViews() {
		qqButton = (RelativeLayout) view.findViewById(R.id.btnShareQQ);
		qzoneButton = (RelativeLayout) view.findViewById(R.id.btnShareQQZone);
		weiboButton = (RelativeLayout) view.findViewById(R.id.btnShareWeibo);
		weixinButton = (RelativeLayout) view.findViewById(R.id.btnShareWeixin);
		momentsButton = (RelativeLayout) view.findViewById(R.id.btnSharePYQ);
		copyLinkButton = (RelativeLayout) view.findViewById(R.id.btnShareCopyLink);
		
		qqButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onQQShare();
				dialog.dismiss();
			}
		});
		
		qzoneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onQZoneShare();
				dialog.dismiss();
			}
		});
		
		weiboButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onWeiboShare();
				dialog.dismiss();
			}
		});
		weixinButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onWeixinShare();
				dialog.dismiss();
			}
		});
		momentsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onMomentsShare();
				dialog.dismiss();
			}
		});
		
		copyLinkButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onCopyLinkShare();
				dialog.dismiss();
			}
		});
		
	}
	
	/**
	 * One method per share target in the layout; implementations get no arguments and decide the
	 * share content themselves.
	 */
	public interface ShareListener {
		void onQQShare();
		void onQZoneShare();
		void onWeiboShare();
		void onWeixinShare();
		void onMomentsShare();
		void onCopyLinkShare();
	}
	
	
}
