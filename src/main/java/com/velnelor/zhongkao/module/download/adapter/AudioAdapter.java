/*
 * Lists the audios of one download bag in one of two modes fixed at construction. The
 * four-argument constructor makes a batch adapter whose rows use the checkable row layout from
 * CheckableListAdapter. The three-argument one makes a plain list that binds each row through
 * bindAudio. The bag decides what the info column shows, and check changes reported by the base
 * class are passed on to the CheckListener set by the screen.
 */
package com.velnelor.zhongkao.module.download.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AudioAdapterBase;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;

import java.util.List;

/**
 * 下载集合里的音频。列表模式：序号、名称、专辑名（专辑的集合里是文件大小）；
 * 批量模式：勾选行，editable为false（专辑的集合）时只能全选
 */
public class AudioAdapter extends CheckableListAdapter<AudioModel> implements AudioAdapterBase {

    /**
     * Null when built with the batch constructor, so getInfo then falls back to the album name.
     */
    private DownloadBagModel bag;
    private CheckListener checkListener;

    public AudioAdapter(Activity activity, List<AudioModel> audios, DownloadBagModel bag) {
        super(activity, audios);
        this.bag = bag;
    }

    public AudioAdapter(Activity activity, List<AudioModel> audios, ViewHolderClickListener listener, RecyclerView recyclerView) {
        super(activity, audios, listener, recyclerView);
    }

    /**
     * False hides the check box of every unchecked row and stops row taps from toggling, but rows
     * can still be checked through setChecked.
     */
    public void setEditable(boolean editable) {
        setRowsCheckable(editable);
    }

    @Override
    public void setCheckListener(CheckListener listener) {
        this.checkListener = listener;
    }

    public boolean isChecked(int position) {
        return isRowChecked(position);
    }

    /**
     * Writes the flag without redrawing or calling the listener; call notifyDataChanged afterwards
     * to show it.
     */
    public void setChecked(int position, boolean checked) {
        setRowChecked(position, checked);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return isBatch() ? super.getItemLayoutId() : R.layout.item_bag_audio;
    }

    @Override
    protected void bindItem(View itemView, AudioModel audio, int position) {
        if (isBatch()) {
            super.bindItem(itemView, audio, position);
        } else {
            bindAudio(activity, itemView, audio, position, getInfo(audio));
        }
    }

    @Override
    protected String getName(AudioModel audio) {
        return audio.getName();
    }

    @Override
    protected String getInfo(AudioModel audio) {
        // Only a bag of type 1 shows the size: a size of 12.34 shows as "12.3M", and a size of 0
        // or less shows an empty string.
        if (bag != null && bag.getType() == 1) {
            return audio.getSize() > 0 ? String.format("%.1fM", audio.getSize()) : "";
        }
        return audio.getAlbumName();
    }

    @Override
    protected void onCheckChanged(boolean anyChecked) {
        if (checkListener != null) {
            checkListener.onCheckChanged(anyChecked);
        }
    }
}
