/*
 * Wraps a confirm dialog for album batch download: confirming calls onDownload, and cancelling
 * does nothing.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.content.Context;

import com.velnelor.zhongkao.support.dialog.ConfirmDialog;

/**
 * Asks before downloading all audios of an album.
 */
public class DownloadDialog {
    private Context context;
    private OnDownloadListener listener;

    /**
     * Keeps the context and listener until show() builds the dialog; each call to show() opens a
     * new dialog.
     */
    public DownloadDialog(Context context, OnDownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new ConfirmDialog(context, "批量下载", "确定下载本专辑的全部音频吗？", "下载", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Only a confirm reaches the listener; a cancel leaves no trace.
                listener.onDownload();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        }).show();
    }

    public interface OnDownloadListener {
        void onDownload();
    }
}
