/*
 * Host screen contract for the paid album lists. The view takes a title, and the presenter exposes
 * init and a loadData call that triggers a reload.
 */
package com.velnelor.zhongkao.module.album.album.list.charge;

/**
 * 付费专辑列表（未购、已购两页）
 */
public interface ChargeAlbumListContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();

        void setTitle(String title);
    }

    interface Presenter {
        void init();

        void loadData();
    }
}
