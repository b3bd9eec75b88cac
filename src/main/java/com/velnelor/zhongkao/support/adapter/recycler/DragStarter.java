package com.velnelor.zhongkao.support.adapter.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * recyclerview item操作回调
 */
public interface DragStarter {
    /**
     * @param target item holder
     */
    void startDrag(RecyclerView.ViewHolder target);
}
