/*
 * Base adapter for album rows. onCreateViewHolder inflates item_albumlist through inflateHolder.
 * onBindViewHolder casts the holder to AlbumViewHolder, stores the position as the row's tag and
 * then calls the subclass's bindItem. Each row has the adapter itself as its click listener, so
 * BaseListAdapter.onClick reads that tag back as the clicked index.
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
 * 专辑列表的基类adapter,封装了专辑列表的更新标，内容描述
 */
public abstract class BaseAlbumAdapter<M> extends BaseListAdapter {

    public BaseAlbumAdapter(Context context, List data) {
        super(context, data);
    }

    public AlbumViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_albumlist, viewGroup, false);
        // Row taps go to BaseListAdapter.onClick, which reports the tag set in bindHolder as the
        // position.
        itemView.setOnClickListener(this);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder rows.
        bindHolder((AlbumViewHolder) holder, position);
    }

    public void bindHolder(AlbumViewHolder holder, int position) {
        // Set on every bind because holders are recycled; without it a reused row would report the
        // position it showed before.
        holder.itemView.setTag(position);
        bindItem(holder, position);
    }

    /**
     * Only replaces the list; no notify call is made here, so the caller has to refresh the
     * RecyclerView.
     */
    @Override
    public void setData(List data) {
        super.setData(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    protected abstract void bindItem(AlbumViewHolder holder, int position);

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView updateText;   //更新列表
        public TextView descText;     //描述栏
        public ImageView thumbView;   //专辑封面
        public ImageView newBadge;    //更新图标

        /**
         * Holds the same view as the inherited itemView field.
         */
        public View itemView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.updateText = (TextView) itemView.findViewById(R.id.txtAlbumUpdate);
            this.descText = (TextView) itemView.findViewById(R.id.txtAlbumDesc);
            this.thumbView = (ImageView) itemView.findViewById(R.id.imgAlbumThumb);
            this.newBadge = (ImageView) itemView.findViewById(R.id.imgAlbumNew);
        }
    }

}
