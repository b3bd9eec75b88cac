/*
 * Album rows for the anchor page, built purely by AlbumAdapter, which receives the same activity
 * and list.
 */
package com.velnelor.zhongkao.module.anchor.adapter;

import android.app.Activity;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.module.album.adapter.AlbumAdapter;

import java.util.List;

/**
 * 主播的专辑，行与专辑列表相同
 */
public class AnchorAlbumAdapter extends AlbumAdapter {

    public AnchorAlbumAdapter(Activity activity, List<AlbumModel> albums) {
        super(activity, albums);
    }
}
