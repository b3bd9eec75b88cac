/*
 * Batch list of download bags: it reuses the checkable rows of CheckableListAdapter, always in
 * batch mode because its only constructor passes a click listener and a list. Each row shows the
 * bag's name and its finished-audio count, and any-checked reports go to a
 * SelectionChangeListener.
 */
package com.velnelor.zhongkao.module.download.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.base.adapter.Selectable;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;
import com.velnelor.zhongkao.module.download.DownloadBags;

import java.util.List;

/**
 * 批量删除下载集合：勾选集合
 */
public class DownloadBagAdapter extends CheckableListAdapter<DownloadBagModel> implements Selectable {

    private SelectionChangeListener selectionChangeListener;

    public DownloadBagAdapter(Activity activity, List<DownloadBagModel> bags, ViewHolderClickListener listener, RecyclerView recyclerView) {
        super(activity, bags, listener, recyclerView);
    }

    @Override
    public void setSelectionChangeListener(SelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }

    public boolean isItemChecked(int position) {
        return isRowChecked(position);
    }

    /**
     * Writes only the flag; nothing is redrawn and no selection change is reported.
     */
    public void setChecked(int position, boolean checked) {
        setRowChecked(position, checked);
    }

    @Override
    protected String getName(DownloadBagModel bag) {
        return bag.getName();
    }

    @Override
    protected String getInfo(DownloadBagModel bag) {
        // Counts the finished audios afresh on each bind, so a bag with 4 finished audios reads
        // "4个音频".
        return DownloadBags.finishedAudios(activity, bag).size() + "个音频";
    }

    @Override
    protected void onCheckChanged(boolean anyChecked) {
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChanged(anyChecked);
        }
    }
}
