/*
 * A full-width bottom sheet with three platform buttons and a cancel button. A platform tap calls
 * the matching listener method and then closes the sheet.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.zhongkao.R;

/**
 * Bottom share sheet with the three platforms whose share unlocks batch download.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private OnShareListener listener;

    public ShareDialog(Context context, OnShareListener listener) {
        super(context, R.style.custom_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_share_unlock);
        // Bottom gravity with a MATCH_PARENT width makes the dialog span the screen width at the
        // bottom edge, with a WRAP_CONTENT height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_share_qzone).setOnClickListener(this);
        findViewById(R.id.btn_share_moments).setOnClickListener(this);
        findViewById(R.id.btn_share_weibo).setOnClickListener(this);
        findViewById(R.id.btn_share_cancel).setOnClickListener(this);
    }

    /**
     * Any id other than the three platform buttons, here only cancel, calls no listener method and
     * only dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_share_qzone) {
            listener.onQzone();
        } else if (id == R.id.btn_share_moments) {
            listener.onWechatMoments();
        } else if (id == R.id.btn_share_weibo) {
            listener.onSinaWeibo();
        }
        dismiss();
    }

    public interface OnShareListener {
        void onQzone();

        void onWechatMoments();

        void onSinaWeibo();
    }
}
