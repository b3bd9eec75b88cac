/*
 * Contract for the page of paid albums not yet bought, shaped like the purchased one but using
 * start and refreshAlbums for the first show and the loaded update.
 */
package com.velnelor.zhongkao.module.album.album.list.charge.unable;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.event.EventMessage;

import java.util.List;

/**
 * 未购的付费专辑
 */
public interface ChargeAlbumListContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();

        void showAlbums(List<AlbumModel> albums);

        void refreshAlbums(List<AlbumModel> albums);
    }

    interface Presenter {
        void start();

        void onEventComming(EventMessage event);
    }
}
