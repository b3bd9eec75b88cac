package com.velnelor.zhongkao.base.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * A row of a RecyclerView adapter was tapped; the holder gives its position.
 */
public interface ViewHolderClickListener {
    void onViewHolderClick(RecyclerView.ViewHolder holder);
}
