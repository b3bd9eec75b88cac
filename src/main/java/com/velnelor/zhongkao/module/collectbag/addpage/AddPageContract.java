/*
 * Declares the collect-album screen: the view shows subscribed albums, first plain and then
 * clickable, and the presenter loads them and collects one album by id.
 */
package com.velnelor.zhongkao.module.collectbag.addpage;

import com.velnelor.models.model.AlbumModel;

import java.util.List;

/**
 * 收藏专辑：从订阅的专辑里选一个收藏
 */
public interface AddPageContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showAlbums(List<AlbumModel> albums);

        void showAlbumsWithClick(List<AlbumModel> albums);
    }

    interface Presenter {
        void addAlbum(int albumId);

        void refresh();

        void start();
    }
}
