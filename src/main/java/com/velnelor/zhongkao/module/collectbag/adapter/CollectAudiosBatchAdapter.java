/*
 * Checkable recycler adapter for batch editing the audios in a collection. Row names and info come
 * from each audio's name and album name. Its public select and checkable methods forward to the
 * base class's row-check methods. When the base reports a check change, the adapter passes it on
 * to the listener registered through setCheckListener.
 */
package com.velnelor.zhongkao.module.collectbag.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.base.adapter.AudioAdapterBase;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;
import com.velnelor.zhongkao.module.download.adapter.CheckableListAdapter;

import java.util.List;

/**
 * 批量编辑收藏夹里的音频：勾选行；checkable为false（收藏的专辑）时只能全选
 */
public class CollectAudiosBatchAdapter extends CheckableListAdapter<AudioModel> implements AudioAdapterBase {

    /**
     * May stay null; check changes are then simply not reported.
     */
    private CheckListener checkListener;

    public CollectAudiosBatchAdapter(Activity activity, List<AudioModel> audios, ViewHolderClickListener listener, RecyclerView recyclerView) {
        super(activity, audios, listener, recyclerView);
    }

    public void setCheckable(boolean checkable) {
        // Forwards to the base class, which decides how rows behave when this is false.
        setRowsCheckable(checkable);
    }

    @Override
    public void setCheckListener(CheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * isSelected and setSelected read and write the same per-row check state that the base class
     * keeps.
     */
    public boolean isSelected(int position) {
        return isRowChecked(position);
    }

    public void setSelected(int position, boolean selected) {
        setRowChecked(position, selected);
    }

    @Override
    protected String getName(AudioModel audio) {
        return audio.getName();
    }

    @Override
    protected String getInfo(AudioModel audio) {
        return audio.getAlbumName();
    }

    @Override
    protected void onCheckChanged(boolean anyChecked) {
        // A missing listener makes the notice a no-op rather than an error.
        if (checkListener != null) {
            checkListener.onCheckChanged(anyChecked);
        }
    }
}
