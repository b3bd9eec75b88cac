/*
 * A modal OK/cancel prompt with a title and message that reports the user's choice through
 * ConfirmDialogListener. The constructors only store the texts and the cancel flag; initView
 * builds and fills the views in onCreate, which Dialog runs on the first show(). Both buttons and
 * the back key route through onClick, which calls the listener and then dismisses.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velnelor.zhongkao.R;

/**
 * 自定义提示窗口
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private ConfirmDialogListener listener = null;

    private TextView titleView;
    private TextView descView;
    private TextView okView;
    private TextView cancelView;

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private Boolean showCancel;

    /**
     * 带参构造函数
     */
    public ConfirmDialog(Context context, String title, String message, ConfirmDialogListener listener) {
        super(context, R.style.custom_dialog);
        this.title = title;
        this.message = message;
        this.listener = listener;
        // The short constructor defaults the button texts to 确定 and 取消 and shows the cancel
        // button.
        okText = "确定";
        cancelText = "取消";
        showCancel = true;
    }

    /**
     * 带参构造函数
     */
    public ConfirmDialog(Context context, String title, String message, String okText, String cancelText, boolean showCancel, ConfirmDialogListener listener) {
        super(context, R.style.custom_dialog);
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.okText = okText;
        this.cancelText = cancelText;
        this.showCancel = showCancel;
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        this.setContentView(R.layout.dialog_common);
        this.setCancelable(true);
        titleView = (TextView) this.findViewById(R.id.txtDialogTitle);
        descView = (TextView) this.findViewById(R.id.txtDialogDesc);
        okView = (TextView) this.findViewById(R.id.txtDialogOK);
        cancelView = (TextView) this.findViewById(R.id.txtDialogCancel);

        titleView.setText(title);
        descView.setText(message);
        okView.setOnClickListener(this);
        okView.setText(this.okText);
        cancelView.setOnClickListener(this);
        cancelView.setText(this.cancelText);

        // INVISIBLE keeps the button's space in the layout. Pressing back still reaches onCancel
        // through onKeyDown.
        if (!showCancel)
            cancelView.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dismissal happens only inside this check, so with a null listener neither button nor the
        // back key closes the dialog.
        if (listener != null) {
            if (v.getId() == R.id.txtDialogOK) {
                listener.onConfirm(this);
                this.dismiss();
            } else if (v.getId() == R.id.txtDialogCancel) {
                listener.onCancel(this);
                this.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as pressing cancel, so onCancel fires. Returning true consumes the key
            // and keeps Dialog's own cancel handling from also running.
            this.onClick(cancelView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示窗口
     */
    @Override
    public void show() {
        super.show();
    }

    public interface ConfirmDialogListener {
        public abstract void onConfirm(ConfirmDialog dialog);
        public abstract void onCancel(ConfirmDialog dialog);
    }
}
