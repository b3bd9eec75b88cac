/*
 * Free album list contract. The view takes a title, an initial list, a refreshed response or an
 * error message, and the presenter offers start, loadData and an event hook.
 */
package com.velnelor.zhongkao.module.album.album.list.free;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;
import com.velnelor.zhongkao.event.EventMessage;

import java.util.List;

/**
 * 免费专辑列表
 */
public interface FreeAlbumListContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();

        void showAlbums(List<AlbumModel> albums);

        void showError(String msg);

        void setTitle(String title);

        /**
         * Receives the whole response after the presenter has removed the chargeable albums from
         * its list.
         */
        void refreshAlbums(AlbumListResponse response);
    }

    interface Presenter {
        void start();

        void loadData();

        void onEventComming(EventMessage event);
    }
}
