/*
 * Two-button dialog that passes itself to a ConfirmListener on either button and then dismisses.
 * The long constructor sets all the texts and hides the checkbox. The short one reuses it with
 * fixed delete texts and can show the checkbox, whose state isChecked reads inside the callback.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnelor.zhongkao.R;

/**
 * Confirm dialog of the download screens. The short form asks to delete downloads and can offer a
 * checkbox (also delete the downloaded files) that isChecked reads; the long form takes its own
 * texts.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private ConfirmListener listener;
    private CheckBox checkBox;

    public ConfirmDialog(Context context, boolean showCheckbox, ConfirmListener listener) {
        this(context, "提醒", "确定删除下载的音频吗？", "确定", "取消", true, listener);
        // This must follow the this(...) call, which hides the checkbox; setting visibility
        // earlier would be undone.
        checkBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
    }

    public ConfirmDialog(Context context, String title, String message, String okText, String cancelText, boolean showCancel, ConfirmListener listener) {
        super(context, R.style.custom_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm_check);
        ((TextView) findViewById(R.id.tv_confirm_title)).setText(title);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(message);
        checkBox = (CheckBox) findViewById(R.id.cb_confirm_check);
        checkBox.setVisibility(View.GONE);
        TextView okButton = (TextView) findViewById(R.id.btn_confirm_ok);
        TextView cancelButton = (TextView) findViewById(R.id.btn_confirm_cancel);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        // With showCancel false, the OK button is the only way to respond.
        if (!showCancel) {
            cancelButton.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Reads the checkbox state whether or not it is visible; a hidden box keeps its default state.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        // Any click that is not OK counts as cancel. The dialog dismisses after the callback, so
        // the listener can still query it.
        if (v.getId() == R.id.btn_confirm_ok) {
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }
}
