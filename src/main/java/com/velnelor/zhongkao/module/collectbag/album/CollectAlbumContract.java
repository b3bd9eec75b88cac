/*
 * Declares the album tab, whose view only takes a presenter and offers registerEventBus; the
 * presenter declares no methods.
 */
package com.velnelor.zhongkao.module.collectbag.album;

/**
 * 收藏页的专辑tab：列表由收藏页给出，没有自己的请求
 */
public interface CollectAlbumContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();
    }

    interface Presenter {
    }
}
