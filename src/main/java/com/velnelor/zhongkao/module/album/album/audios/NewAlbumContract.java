/*
 * Pairs the album detail screen with its presenter. The presenter pushes progress, title, content,
 * errors and the buy dialog to the view, and the view forwards load, refresh, subscription and
 * share events.
 */
package com.velnelor.zhongkao.module.album.album.audios;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.models.response.AlbumAudiosResponse;

import java.util.List;

/**
 * 专辑详情页
 */
public interface NewAlbumContract {

    interface NewAlbumView {
        void showAlbum(AlbumAudiosResponse response);

        void showBuyDialog(AlbumModel album, List<AudioModel> audios);

        void showProgress();

        void hideProgress();

        void showNoNetwork(String msg);

        void setAlbumTitle(String title);

        /**
         * Called by the presenter's constructor so the view holds the presenter it should forward
         * events to.
         */
        void setPresenter(NewAlbumPresenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();
    }

    interface NewAlbumPresenter {
        void loadAlbum();

        void refreshAlbum();

        void subscribe(int albumId);

        void unsubscribe(int albumId);

        void onShareSuccess();
    }
}
