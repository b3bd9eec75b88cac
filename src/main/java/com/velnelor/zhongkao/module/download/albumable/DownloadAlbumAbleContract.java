/*
 * Defines the view and presenter for the download page's album bags: the view first shows an empty
 * list, then receives the loaded album bags, and the presenter reloads on events passed to
 * onEventComming.
 */
package com.velnelor.zhongkao.module.download.albumable;

import android.app.Activity;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.event.EventMessage;

import java.util.List;

/**
 * 下载页的专辑tab：有下载完成音频的专辑
 */
public interface DownloadAlbumAbleContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showAlbums(List<DownloadBagModel> albums);

        void refreshAlbums(List<DownloadBagModel> albums);
    }

    interface Presenter {
        void start();

        void loadAlbums(Activity activity);

        void onEventComming(EventMessage event);
    }
}
