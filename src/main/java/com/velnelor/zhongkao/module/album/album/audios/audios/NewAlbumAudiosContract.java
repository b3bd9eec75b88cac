/*
 * Minimal view and presenter pair for the program list page, where the presenter exposes only
 * init.
 */
package com.velnelor.zhongkao.module.album.album.audios.audios;

/**
 * 专辑详情页的节目列表
 */
public interface NewAlbumAudiosContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();
    }

    interface Presenter {
        void init();
    }
}
