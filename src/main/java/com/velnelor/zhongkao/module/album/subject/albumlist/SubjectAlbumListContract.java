/*
 * Subject album list contract. The view takes a title, an album list, a full response or a
 * message, and the presenter offers start and refresh.
 */
package com.velnelor.zhongkao.module.album.subject.albumlist;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;

import java.util.List;

/**
 * 分科专辑列表
 */
public interface SubjectAlbumListContract {

    interface View2 {
        void close();

        void showAlbums(List<AlbumModel> albums);

        void showMessage(String message);

        void showTitle(String title);

        void showAlbumResponse(AlbumListResponse response);

        /**
         * Lets the presenter hand itself to the view, so the view can call start and refresh on
         * it.
         */
        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void start();

        void refresh();
    }
}
