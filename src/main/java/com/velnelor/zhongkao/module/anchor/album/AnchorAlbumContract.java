/*
 * Ties the anchor album view and its presenter together; the presenter only has start.
 */
package com.velnelor.zhongkao.module.anchor.album;

/**
 * 主播页的专辑
 */
public interface AnchorAlbumContract {

    interface View {
        void setPresenter(Presenter presenter);

        void registerEventBus();
    }

    interface Presenter {
        void start();
    }
}
