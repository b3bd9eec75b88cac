/*
 * Base RecyclerView adapter for the download lists: it keeps the data list and an optional header
 * view, and maps adapter positions to data positions by subtracting one when the header is set.
 * Each data row gets the subclass's layout and is filled by its bindItem. Row taps go through
 * onRowClick with the data position, which by default passes the item to the click listener.
 * Static helpers bind the shared audio and bag row layouts and check an audio's saved download
 * status.
 */
package com.velnelor.zhongkao.module.download.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.player.MusicPlayer;

import java.util.List;

/**
 * 列表的adapter基类：可选的头部（第一行），每行点击报告它在数据里的位置（不算头部）
 */
public abstract class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    protected Activity activity;
    /**
     * May be null, which getDataCount counts as empty; setData replaces it without notifying, so
     * refresh must follow for the list to redraw.
     */
    protected List<T> data;
    private View headerView;
    private AdapterEvents.ItemClickListener itemClickListener;

    public RecyclerListAdapter(Activity activity, List<T> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setItemClickListener(AdapterEvents.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets the same field as setItemClickListener; the last listener set wins.
     */
    public void setOnItemClickListener(AdapterEvents.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected abstract int getItemLayoutId();

    protected abstract void bindItem(View itemView, T item, int position);

    /**
     * 一行被点击，position为数据里的位置
     */
    protected void onRowClick(RecyclerView.ViewHolder holder, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, data.get(position));
        }
    }

    /**
     * 音频的一行（item_bag_audio）：序号、名称（正在播放的标出颜色）、说明
     */
    protected static void bindAudio(Activity activity, View itemView, AudioModel audio, int position, String info) {
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_audio_name);
        // The currently playing audio is looked up on every bind, and a row is highlighted only
        // when its audio equals it.
        AudioModel current = MusicPlayer.getInstance(App.AppContext).getCurrentAudio();
        ((TextView) itemView.findViewById(R.id.tv_audio_index)).setText(String.valueOf(position + 1));
        nameText.setText(audio.getName());
        nameText.setTextColor(activity.getResources().getColor(
                current != null && audio.equals(current) ? R.color.colorPrimary : R.color.edit_context));
        ((TextView) itemView.findViewById(R.id.tv_audio_info)).setText(info);
    }

    /**
     * 集合或专辑的一行（item_bag）：封面（没有时用默认封面）、名称、说明
     */
    protected static void bindBag(View itemView, String avatar, String name, String info) {
        VelnelorImageView avatarImage = (VelnelorImageView) itemView.findViewById(R.id.img_bag_avatar);
        // A null avatar falls back to the bundled default cover.
        if (avatar != null) {
            avatarImage.setImageURI(avatar);
        } else {
            avatarImage.setActualImageResource(R.drawable.album_default_bg);
        }
        ((TextView) itemView.findViewById(R.id.tv_bag_name)).setText(name);
        ((TextView) itemView.findViewById(R.id.tv_bag_info)).setText(info);
    }

    /**
     * 音频是否已下载完成
     */
    protected static boolean isDownloaded(AudioModel audio) {
        AudioModel saved = new AudioDao(App.AppContext).query(audio.getId());
        // An audio with no saved record counts as not downloaded.
        return saved != null && saved.getAndroidDownloadStatus() == 3;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getDataCount() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and every later position is a data row; without
        // one, every position is a data row.
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // a header shown again after a data change may still hang in its old holder
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new Holder(headerView);
        }
        final Holder holder = new Holder(activity.getLayoutInflater().inflate(getItemLayoutId(), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so inserts or
                // removals since binding are taken into account; with a header, adapter position 3
                // is data position 2. NO_POSITION (-1) or a stale index fails the range check, and
                // the tap is dropped.
                int position = holder.getAdapterPosition() - headerCount();
                if (position >= 0 && position < getDataCount()) {
                    onRowClick(holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Subtracting the header count keeps bindItem in data positions, the same ones that
            // onRowClick and the checked flags use.
            int index = position - headerCount();
            bindItem(holder.itemView, data.get(index), index);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
