/*
 * Binds each queued download record to a row that shows either a status line or a progress bar
 * with downloaded and total sizes, chosen by the record's status code. Row listeners are attached
 * once, when a row is inflated, and they read the position from the holder. That position is
 * reassigned on every bind, so a recycled row acts on the item it currently shows. Touching the
 * row toggles the download through DownloadManager, while the cancel area and the more icon both
 * open a delete confirmation. Each action redraws through notifyDataSetChanged.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.download.EnumDownloadStatus;

import java.util.List;

/**
 * 正在下载音频列表适配器
 */
public class DownloadingAdapter extends MutableModelAdapter<TbDownloadModel> {

    /**
     * Holds the record chosen for deletion. It is set when the confirm dialog opens and read when
     * the user confirms. Opening another confirmation before confirming replaces it.
     */
    private TbDownloadModel pendingModel;

    public DownloadingAdapter(Context context, List<TbDownloadModel> items) {
        super(context, items);
    }

    @Override
    protected View createItemView(final int position, View convertView,
                                  ViewGroup parent) {
        DownloadingHolder downloadingHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_downloading, null);
            downloadingHolder = new DownloadingHolder();
            downloadingHolder.titleView = (TextView) convertView.findViewById(R.id.txtAudioTitle);
            downloadingHolder.stateText = (TextView) convertView.findViewById(R.id.txtAudioState);
            downloadingHolder.downloadingText = (TextView) convertView.findViewById(R.id.txtDownloading);
            downloadingHolder.downloadingLayout = (RelativeLayout) convertView.findViewById(R.id.layDownloading);
            downloadingHolder.progressBar = (SeekBar) convertView.findViewById(R.id.sbDownloading);
            downloadingHolder.cancelLayout = (RelativeLayout) convertView.findViewById(R.id.layDownloadingCancel);
            downloadingHolder.moreImage = (ImageView) convertView.findViewById(R.id.imgDownloadingMore);
            // A final copy lets the anonymous listeners reach the holder. They read
            // holder.position at event time, not the position at inflation.
            final DownloadingHolder holder = downloadingHolder;

            // A disabled SeekBar ignores user drags, so it serves only as a progress display. Zero
            // padding lets its track span the full width.
            downloadingHolder.progressBar.setEnabled(false);
            downloadingHolder.progressBar.setPadding(0, 0, 0, 0);

            downloadingHolder.cancelLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDelete(holder.position);
                }
            });

            downloadingHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(holder.position);
                }
            });

            downloadingHolder.downloadingLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The toggle fires on the press itself and consumes ACTION_DOWN. Later events
                    // of the same gesture return false and trigger nothing.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        toggleDownload(holder.position);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            convertView.setTag(downloadingHolder);
        } else {
            downloadingHolder = (DownloadingHolder) convertView.getTag();
        }
        // Must be set on every bind, fresh or recycled, because the listeners created above use it
        // to pick the item.
        downloadingHolder.position = position;

        TbDownloadModel item = (TbDownloadModel) items.get(position);
        downloadingHolder.titleView.setText(item.getName());
        // Only DOWNING shows the progress bar and size text in place of the status text. Every
        // other status shows the status text instead.
        if (item.getStatus() == EnumDownloadStatus.DOWNING.getCode()) {
            downloadingHolder.stateText.setVisibility(View.GONE);
            downloadingHolder.progressBar.setVisibility(View.VISIBLE);
            downloadingHolder.downloadingText.setVisibility(View.VISIBLE);
        } else {
            downloadingHolder.stateText.setVisibility(View.VISIBLE);
            downloadingHolder.progressBar.setVisibility(View.GONE);
            downloadingHolder.downloadingText.setVisibility(View.GONE);
        }

        // Each known status code gets its own text. An unrecognised code leaves whatever text the
        // recycled row last held.
        if (item.getStatus() == EnumDownloadStatus.PREPARE.getCode()) {
            downloadingHolder.stateText.setText("等待下载...");
        } else if (item.getStatus() == EnumDownloadStatus.DOWNING.getCode()) {
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // With an old max of 100 and a new max of 5000, setting progress 3000 first would
            // stick at 100.
            downloadingHolder.progressBar.setMax(item.getMaxProgress());
            downloadingHolder.progressBar.setProgress(item.getProgress());
        } else if (item.getStatus() == EnumDownloadStatus.PAUSE.getCode()) {
            downloadingHolder.stateText.setText("暂停|点击可继续下载");
        } else if (item.getStatus() == EnumDownloadStatus.ERROR.getCode()) {
            downloadingHolder.stateText.setText("下载失败，点击重新下载");
        } else if (item.getStatus() == EnumDownloadStatus.DOWNED.getCode()) {
            downloadingHolder.stateText.setText("下载完成");
        }

        // Built for every status, though it is visible only while DOWNING. An example is "1.2M /
        // 3.5M", as produced by the model's size-text getters.
        String downloadingStr = item.getDownloadedSizeText() + " / " + item.getTotalSizeText();
        downloadingHolder.downloadingText.setText(downloadingStr);

        return convertView;
    }

    /**
     * PAUSE and ERROR resume the task through resumeWaitingTask. DOWNING and PREPARE go through
     * toggleTask. DOWNED and any other code do nothing and trigger no redraw.
     */
    public void toggleDownload(int position){
        TbDownloadModel item = items.get(position);
        int status = item.getStatus();
        if (status == EnumDownloadStatus.PAUSE.getCode()
                || status == EnumDownloadStatus.ERROR.getCode()) {// 暂停，出错
            DownloadManager.getInstance(App.appContext).resumeWaitingTask(item);
            notifyDataSetChanged();
        } else if (status == EnumDownloadStatus.DOWNING.getCode()
                || status == EnumDownloadStatus.PREPARE.getCode()) {// 进行中，准备
            DownloadManager.getInstance(App.appContext).toggleTask(item);
            notifyDataSetChanged();
        }
    }

    /**
     * The record is captured into pendingModel before the dialog opens. The removal and redraw
     * happen only in onConfirm.
     */
    public void confirmDelete(int position){
        pendingModel = items.get(position);
        new ConfirmDialog(context, "提醒", "确定将该音频从下载队列中删除吗？", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                DownloadManager.getInstance(App.appContext).removeTask(pendingModel);
                DownloadingAdapter.this.notifyDataSetChanged();
            }
            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        }).show();
    }

    /**
     * Besides the cached views, it carries the position last bound to this row, which the
     * listeners use.
     */
    private static class DownloadingHolder {
        TextView titleView;
        TextView stateText;
        TextView downloadingText;
        RelativeLayout downloadingLayout;
        SeekBar progressBar;
        RelativeLayout cancelLayout;
        ImageView moreImage;
        int position;
    }
}
