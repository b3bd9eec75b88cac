/*
 * Defines the view and presenter for picking a subscribed album to download: the view starts with
 * an empty adapter, refresh fills it, and onAlbumClick receives the activity used to start
 * downloads or open the album.
 */
package com.velnelor.zhongkao.module.download.downloadalbumlist;

import android.app.Activity;

import com.velnelor.models.model.AlbumModel;

import java.util.List;

/**
 * “下载到”：选一个订阅的专辑来下载
 */
public interface DownloadAlbumListContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void initAdapter(List<AlbumModel> albums);

        void showAlbums(List<AlbumModel> albums);
    }

    interface Presenter {
        void refresh();

        void onAlbumClick(Activity activity, AlbumModel album);

        void start();
    }
}
