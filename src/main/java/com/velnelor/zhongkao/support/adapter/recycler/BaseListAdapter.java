/*
 * Common base for the list adapters. It holds the context and the backing list, counts items from
 * that list, and turns a row's click into an OnItemClickListener call with the position stored in
 * the row's tag.
 */
package com.velnelor.zhongkao.support.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * 列表基类adapter
 */
public abstract class BaseListAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    protected List<M> data;
    protected Context context;

    protected OnItemClickListener itemClickListener = null;

    public BaseListAdapter(Context context, List<M> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<M> data) {
        // Replaces the list without notifying the RecyclerView.
        this.data = data;
    }

    /**
     * List Item响应事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        Log.d("BaseRecylerListAdapter", "点击");
        // Clicks on a view with no tag, or with no listener set, are ignored; the tag is expected
        // to be an Integer position.
        if (itemClickListener != null && view.getTag() != null) {
            itemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    //item 点击事件定义
    public interface OnItemClickListener {
        /**
         * On item click.
         *
         * @param itemView  the item view
         * @param position  position
         */
        void onItemClick(View itemView, int position);
    }

}
