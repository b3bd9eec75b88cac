/*
 * Purchased page contract. The view first shows an album list and later binds the loaded albums,
 * and the presenter takes init and forwarded events.
 */
package com.velnelor.zhongkao.module.album.album.list.charge.able;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.event.EventMessage;

import java.util.List;

/**
 * 已购的付费专辑
 */
public interface ChargeAlbumListPageAbleContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();

        void showAlbums(List<AlbumModel> albums);

        void bindAlbums(List<AlbumModel> albums);
    }

    interface Presenter {
        void init();

        void onEventComming(EventMessage event);
    }
}
