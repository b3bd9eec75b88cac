/*
 * Minimal view and presenter pair for the intro page, with init as the only presenter call.
 */
package com.velnelor.zhongkao.module.album.album.audios.intro;

/**
 * 专辑详情页的介绍
 */
public interface NewAlbumIntroContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();
    }

    interface Presenter {
        void init();
    }
}
