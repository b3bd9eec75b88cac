/*
 * Album rows for play history, drawn with the shared bag item layout through RecyclerListAdapter.
 * Rows follow the order of the given list.
 */
package com.velnelor.zhongkao.module.playhistory.adapter;

import android.app.Activity;
import android.view.View;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.module.download.adapter.RecyclerListAdapter;

import java.util.List;

/**
 * 播放记录的专辑：封面、名称，最近播放的在前
 */
public class PlayHistoryAlbumAdapter extends RecyclerListAdapter<AlbumModel> {

    public PlayHistoryAlbumAdapter(Activity activity, List<AlbumModel> albums) {
        super(activity, albums);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bag;
    }

    @Override
    protected void bindItem(View itemView, AlbumModel album, int position) {
        // Delegates to the base class's bag binding, which takes cover, name and description in
        // that order.
        bindBag(itemView, album.getAvatar(), album.getName(), album.getDescription());
    }
}
