/*
 * Lets a batch-delete screen tick bag rows. Row names and audio counts feed the checkable list,
 * and check changes are forwarded to one selection listener if one is set. The Selectable methods
 * map positions straight onto the base class's checked rows.
 */
package com.velnelor.zhongkao.module.collectbag.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.base.adapter.Selectable;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;
import com.velnelor.zhongkao.module.download.adapter.CheckableListAdapter;

import java.util.List;

/**
 * 批量删除收藏夹或收藏的专辑：勾选行
 */
public class CollectBagBatchAdapter extends CheckableListAdapter<CollectBagModel> implements Selectable {

    /**
     * Null until set; while null, check changes are dropped without notice.
     */
    private SelectionChangeListener selectionChangeListener;

    public CollectBagBatchAdapter(Activity activity, List<CollectBagModel> bags, ViewHolderClickListener listener, RecyclerView recyclerView) {
        super(activity, bags, listener, recyclerView);
    }

    @Override
    public void setSelectionChangeListener(SelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }

    public boolean isSelected(int position) {
        return isRowChecked(position);
    }

    public void setSelected(int position, boolean selected) {
        setRowChecked(position, selected);
    }

    @Override
    protected String getName(CollectBagModel bag) {
        return bag.getName();
    }

    @Override
    protected String getInfo(CollectBagModel bag) {
        // Shows the count with a fixed suffix, so a bag with 12 audios reads 12个音频.
        return bag.getAudioCount() + "个音频";
    }

    @Override
    protected void onCheckChanged(boolean anyChecked) {
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChanged(anyChecked);
        }
    }
}
