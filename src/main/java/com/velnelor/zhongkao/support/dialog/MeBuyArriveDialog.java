/*
 * Shows a centered confirmation with one button that reports arrival through
 * MeBuyArriveListener.onArrived and then closes. show() creates the dialog and inflates the layout
 * before bindViews looks up the button, so bindViews must not run earlier.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velnelor.zhongkao.R;

/**
 * “我的商品”中的点击确认弹出通知界面
 */
public class MeBuyArriveDialog {
    private Context context;
    private MeBuyArriveListener listener;
    private Dialog dialog;
    private View contentView;
    private LinearLayout arriveButton;

    public MeBuyArriveDialog(Context context, MeBuyArriveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 绑定组件控件
     */
    private void bindViews() {
        arriveButton = (LinearLayout) contentView.findViewById(R.id.laymeBuyArriveBtn);
        arriveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null. The callback runs before dismiss, and closing the
                // dialog any other way does not call it.
                listener.onArrived();
                dialog.dismiss();
            }
        });
    }

    /**
     * 展示窗口
     */
    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_mebuy, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        bindViews();
        dialog.show();
    }

    public interface MeBuyArriveListener {
        public void onArrived();
    }
}
