/*
 * Shows a centred dialog whose button starts a background download of the given url through a
 * DownloadNotification. show builds the dialog, displays it and wires the button. When the
 * notification reports it is shown, the dialog closes and a toast says the download runs in the
 * background.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.support.download.notification.DownloadNotification;
import com.velnelor.zhongkao.support.download.notification.NotifyCallback;

public class DownloadDialog {
	private Context context;
	private String url;
	private Dialog dialog;
	private View dialogView = null;
	private ImageView jumpButton;

	public DownloadDialog(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * Must run after show has inflated dialogView, because the button is looked up there; the
	 * click handler also relies on the dialog field that show sets.
	 */
	private void bindJumpButton() {
		jumpButton = (ImageView) dialogView.findViewById(R.id.btn_toJump);

		jumpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadNotification notification = new DownloadNotification(App.appContext, url,
						"学习助手", null, new NotifyCallback() {

					@Override
					public void onShown() {
						dialog.dismiss();
						Toast.makeText(App.appContext, "应用正在后台下载", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onDismissed() {
						
					}

				});

				// The dialog stays open until onShown fires; onDismissed does nothing.
				notification.fetchIconAndNotify();
			}
		});
	}

	public void show() {
		dialog = new Dialog(context, R.style.custom_dialog);

		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.dialog_updategkfb, null);

		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

		bindJumpButton();

		dialog.show();
	}

}
