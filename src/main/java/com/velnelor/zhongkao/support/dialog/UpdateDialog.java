/*
 * Modal dialog that offers an update with confirm and cancel buttons and reports the choice to an
 * UpdateListener. setContent must be called before show for the description to appear. show builds
 * the dialog, sizes it from screen values in AppConfig, fills the texts and wires both buttons so
 * each one calls the listener and then dismisses. Touching outside does nothing, and the back key
 * is routed to onCancel.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.common.StringUtils;

public class UpdateDialog {
	private Context context;
	private UpdateListener listener;
	private String cancelText;
	private String confirmText;
	private String content;

	/**
	 * Called by the handlers in show just before the dialog is dismissed, so the listener must not
	 * be null.
	 */
	public interface UpdateListener {
		public void onConfirm();
		public void onCancel();
	}
	
	public UpdateDialog(Context context, UpdateListener listener) {
		cancelText = "取消";
		confirmText = "更新";
		this.context = context;
		this.listener = listener;
	}
	
	public void show() {
		final Dialog dialog = new Dialog(context, R.style.custom_dialog) {
			// The back key counts as a cancel
			@Override  
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result;
		        if (keyCode == KeyEvent.KEYCODE_BACK) {  
		        	// Returning true consumes the back key, so the default back handling does not
		        	// run; onCancel is called and the dialog is dismissed here.
		        	listener.onCancel();
		        	dismiss();
		        	result = true;
		        } else {
		        	result = super.onKeyDown(keyCode, event);
		        }
		        return result;
		    }
		};
		// Turns off the default back-key and outside-touch cancelling, so the dialog can only be
		// left through the listener paths.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_check_update, null);
		dialog.setContentView(layout);
		
		// Three quarters of the screen width, 160dp high
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Both values are parsed as numbers, so a missing or non-numeric entry throws. For
		// example, a width of 1080 gives 810 pixels, and a density of 3.0 gives 160*3+0.5 = 480.5,
		// which is truncated to 480.
		wl.width = (int) (Integer.parseInt(AppConfig.getInstance().lookup("screenwidth")) * 0.75);
		wl.height = (int) (160*Float.parseFloat(AppConfig.getInstance().lookup("screendensity"))+0.5f);
		window.setAttributes(wl);
		
		TextView txtContent = (TextView) layout.findViewById(R.id.txtUpdateDesc);
		TextView btnConfirm = (TextView) layout.findViewById(R.id.txtUpdateOK);
		TextView btnCancel = (TextView) layout.findViewById(R.id.txtUpdateCancel);
		// With null or blank content, the text from the layout stays.
		if (!StringUtils.isBlank(content)) {
			txtContent.setText(Html.fromHtml(content));
		}
		btnCancel.setText(cancelText);
		btnConfirm.setText(confirmText);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dialog.dismiss();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void setContent(String content) {
		this.content = content;
	}

}
