/*
 * Defines the view and presenter for batch editing a bag's audios: the view first shows the audios
 * passed in, then receives a list reloaded from local records, and exit hands control back through
 * close.
 */
package com.velnelor.zhongkao.module.download.audiosbatch;

import android.app.Activity;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;

import java.util.List;

/**
 * 批量编辑下载集合里的音频：删除、添加到其他集合
 */
public interface DownloadAudioBatchContract {

    interface View {
        void setPresenter(Presenter presenter);

        void close();

        void showAudios(List<AudioModel> audios, DownloadBagModel bag);

        void setAudios(List<AudioModel> audios, DownloadBagModel bag);
    }

    interface Presenter {
        void attachView(Activity activity);

        void start();

        void loadAudios();

        /**
         * 离开：通知下载内容有变化，然后关闭
         */
        void exit();
    }
}
