/*
 * Defines the view and presenter for one download bag's finished audios: start shows the bag
 * header and an empty list, refresh fills in the audios, and renameBag updates the bag shown in
 * the header.
 */
package com.velnelor.zhongkao.module.download.audios;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.event.EventMessage;

import java.util.List;

/**
 * 一个下载集合里下载完成的音频：播放、重命名、进入批量编辑
 */
public interface DownloadAudiosContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showBagInfo(DownloadBagModel bag);

        void showAudios(List<AudioModel> audios, DownloadBagModel bag);

        void refreshAudios(List<AudioModel> audios, DownloadBagModel bag);
    }

    interface Presenter {
        void start();

        void refresh();

        void onEventComming(EventMessage event);

        void renameBag(String name);
    }
}
