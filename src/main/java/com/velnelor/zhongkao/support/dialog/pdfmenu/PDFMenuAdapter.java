/*
 * Binds each material row to a reused view with its name, a highlight for the file being read and,
 * in selectMode, a status label. A tap is decided by DownloadFiles.hasDownloaded first, so a
 * downloaded file always switches the reader, whatever the mode. Other taps, only in selectMode,
 * change the model's download status in place and post the matching event for the downloader, then
 * redraw the list.
 */
package com.velnelor.zhongkao.support.dialog.pdfmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.download.mebuy.DownloadFiles;

import java.util.List;

/**
 * PDF阅读页菜单里的资料列表。点一个文件已下载好的资料就切换阅读：发 400370，arg 为位置，
 * 再通知菜单关闭；其余状态在 selectMode 下按 MaterialAdapter 的规则开始、暂停或继续下载。
 */
public class PDFMenuAdapter extends MutableModelAdapter<MeBuyGoodsDetailModel> {

    /**
     * When true each row shows its download status and a tap on a row not yet downloaded acts on
     * the download.
     */
    private boolean selectMode = false;
    /** Position of the file being read; its title is shown in the highlight colour. */
    private int playingIndex = -1;
    /**
     * Null until setOnItemClickListener is called; taps still switch files without it.
     */
    private OnItemClickListener onItemClickListener;

    public PDFMenuAdapter(Context context, List<MeBuyGoodsDetailModel> items) {
        super(context, items);
    }

    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        final MeBuyGoodsDetailModel model = items.get(position);
        ViewHolder holder;
        // The two TextViews are looked up once per inflated view and kept in its tag, so a
        // recycled view skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pdfmenu, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.txtPdfMenuItem);
            holder.statusView = (TextView) convertView.findViewById(R.id.txtPdfMenuItemStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(model.getDetailName());
        // Compared by position, so the highlight follows setPlayingIndex only after the list is
        // redrawn.
        holder.titleView.setTextColor(context.getResources().getColor(
                position == playingIndex ? R.color.playlist_text_2 : R.color.playlist_text_1));
        // Outside selectMode the status is blanked, which also clears text left on a recycled
        // view.
        holder.statusView.setText(selectMode ? statusText(model) : "");

        // Set on every bind because a recycled view must act on this row's model and position, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownloadFiles.hasDownloaded(model)) {
                    // 400370 carries the row position as its argument.
                    EventPoster.post(400370, position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick();
                    }
                } else if (selectMode) {
                    performAction(model);
                }
            }
        });
        return convertView;
    }

    // 0、1、5 进入等待 (2)，2、6 暂停 (5)，各发对应事件，同 MaterialAdapter
    private void performAction(MeBuyGoodsDetailModel model) {
        // Status 3, 4 and unknown values fall to default and change nothing, but the list is still
        // redrawn.
        switch (model.getAndroidDownloadstatus()) {
            case 0:
                model.setAndroidDownloadstatus(2);
                EventPoster.post(400250, model);
                break;
            case 1:
                model.setAndroidDownloadstatus(2);
                EventPoster.post(400290, model);
                break;
            case 2:
            case 6:
                model.setAndroidDownloadstatus(5);
                EventPoster.post(400260, model);
                break;
            case 5:
                model.setAndroidDownloadstatus(2);
                EventPoster.post(400270, model);
                break;
            default:
                break;
        }
        // Redraws so the new status text shows at once.
        notifyDataSetChanged();
    }

    private String statusText(MeBuyGoodsDetailModel model) {
        switch (model.getAndroidDownloadstatus()) {
            case 0:
                return "下载";
            case 1:
                return "下载失败";
            case 2:
                return "等待中";
            case 3:
                return "";
            case 4:
                return "有更新";
            case 5:
                return "已暂停";
            case 6:
                // While downloading, the label is the model's downloaded and total size texts
                // joined by "/".
                return model.getDownloadedSizeText() + "/" + model.getTotalSizeText();
            default:
                return "";
        }
    }

    /**
     * Neither setter redraws; the caller must call notifyDataSetChanged for the change to show.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Told after a tap has switched the reader to another file, so the menu can close.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    private static class ViewHolder {
        TextView titleView;
        TextView statusView;
    }
}
