/*
 * Base adapter for audio rows built from item_audiolist. onCreateViewHolder goes through
 * inflateHolder, and each bind tags the row with its position before handing the holder to the
 * subclass's bindItem. The adapter is every row's click listener, so BaseListAdapter.onClick turns
 * a tap into an item click with that tagged position.
 */
package com.velnelor.zhongkao.support.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.R;

import java.util.List;

/**
 * 音频列表的基类adapter，封装了音频列表的标题，音频选中的播放条
 */
public abstract class BaseAudioAdapter<M> extends BaseListAdapter {

    public BaseAudioAdapter(Context context, List data) {
        super(context, data);
    }

    public AudioViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audiolist, viewGroup, false);
        // Row taps reach BaseListAdapter.onClick, which reads back the tag set in bindHolder.
        itemView.setOnClickListener(this);
        return new AudioViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AudioViewHolder) holder, position);
    }

    public void bindHolder(AudioViewHolder holder, int position) {
        // Reset on each bind, since a recycled row would otherwise keep an old position.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    /**
     * Delegates only; no notify is issued, so the caller refreshes the view.
     */
    @Override
    public void setData(List data) {
        super.setData(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    protected abstract void bindItem(AudioViewHolder holder, int position);

    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same view as the inherited itemView.
         */
        public View itemView;
        public TextView titleText;
        /**
         * Both moreLayout and moreClickArea are bound to layAudioMore in the constructor.
         */
        public View moreLayout;  // more
        public View moreClickArea; //点击的更多区域
        public View barView;
        public ImageView downloadedIcon;

        public AudioViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.titleText = (TextView) itemView.findViewById(R.id.txtAudioTitle);
            this.moreLayout = itemView.findViewById(R.id.layAudioMore);
            this.barView = itemView.findViewById(R.id.imgAudioBar);
            this.downloadedIcon = (ImageView)itemView.findViewById(R.id.imgAudioDownloaded);

            //可以自定义更多区域
            this.moreClickArea = itemView.findViewById(R.id.layAudioMore);
        }
    }

}
