/*
 * Album list for one subject's albums. It adds only setItems, which replaces the list through
 * setData, and rows are drawn by AlbumAdapter.
 */
package com.velnelor.zhongkao.module.album.adapter;

import android.app.Activity;

import com.velnelor.models.model.AlbumModel;

import java.util.List;

/**
 * 专辑列表（分科的专辑）
 */
public class AlbumListAdapter extends AlbumAdapter {

    public AlbumListAdapter(Activity activity, List<AlbumModel> albums) {
        super(activity, albums);
    }

    public void setItems(List<AlbumModel> albums) {
        setData(albums);
    }
}
