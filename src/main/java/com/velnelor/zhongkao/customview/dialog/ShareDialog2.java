/*
 * A full-width bottom sheet that reports which row was tapped through a listener with several
 * names per row, then closes. Screens implement only the names they use; the rest are no-op
 * defaults. setVisibleFlags can hide the "more" row after construction.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.zhongkao.R;

/**
 * Bottom share sheet: five platforms, a "more" row and cancel. Each row tells the listener, then
 * closes the sheet.
 */
public class ShareDialog2 extends Dialog implements View.OnClickListener {
    private ShareDialogListener listener;
    private View moreButton;

    public ShareDialog2(Context context, ShareDialogListener listener) {
        super(context, R.style.custom_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_share_platforms);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Kept as a field so setVisibleFlags can change its visibility later; the other buttons
        // only need a click listener.
        moreButton = findViewById(R.id.btn_share_more);
        findViewById(R.id.btn_share_qq).setOnClickListener(this);
        findViewById(R.id.btn_share_qzone).setOnClickListener(this);
        findViewById(R.id.btn_share_weibo).setOnClickListener(this);
        findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        findViewById(R.id.btn_share_moments).setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.btn_share_cancel).setOnClickListener(this);
    }

    /**
     * Visibility (View.VISIBLE/GONE) of the "more" row, for screens with nothing to put there.
     */
    public void setVisibleFlags(int visibility) {
        moreButton.setVisibility(visibility);
    }

    /**
     * Each row calls every alias for that row in turn, so a screen gets the event whichever name
     * it overrides. For example, the weibo row calls onShareSinaWeibo, onShareWeibo and onWeibo,
     * and a screen overriding only onWeibo gets exactly one call.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_share_qq) {
            listener.onShareQQ();
            listener.onQQ();
        } else if (id == R.id.btn_share_qzone) {
            listener.onShareQZone();
            listener.onQZone();
        } else if (id == R.id.btn_share_weibo) {
            listener.onShareSinaWeibo();
            listener.onShareWeibo();
            listener.onWeibo();
        } else if (id == R.id.btn_share_wechat) {
            listener.onShareWechat();
            listener.onWechat();
        } else if (id == R.id.btn_share_moments) {
            listener.onShareWechatMoments();
            listener.onWechatMoments();
        } else if (id == R.id.btn_share_more) {
            listener.onShareOther();
            listener.onShareMore();
            listener.onCopyLink();
        } else {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * The screens name the rows in their own words; each implements the set it uses and the other
     * names stay no-ops.
     */
    public interface ShareDialogListener {
        /**
         * Every method has an empty default, so an implementation may override any subset,
         * including none.
         */
        default void onShareQQ() {
        }

        default void onShareQZone() {
        }

        default void onShareSinaWeibo() {
        }

        default void onShareWeibo() {
        }

        default void onShareWechat() {
        }

        default void onShareWechatMoments() {
        }

        default void onShareOther() {
        }

        default void onShareMore() {
        }

        default void onCopyLink() {
        }

        default void onQQ() {
        }

        default void onQZone() {
        }

        default void onWeibo() {
        }

        default void onWechat() {
        }

        default void onWechatMoments() {
        }

        default void onCancel() {
        }
    }
}
