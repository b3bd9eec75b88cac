/*
 * Defines the view and presenter pair for the downloading tab. The presenter loads the unfinished
 * audios and drives bulk start, pause and clear. The view gets the list first for adapter setup
 * and then again on each redraw.
 */
package com.velnelor.zhongkao.module.download.unable;

import android.app.Activity;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.event.EventMessage;

import java.util.List;

/**
 * 下载页的“下载中”tab：没下载完的音频，全部开始/暂停，清空
 */
public interface DownloadUnableContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        /**
         * Called once from start with the initial list, which is still empty, before any
         * showAudios call.
         */
        void initAdapter(List<AudioModel> audios);

        void showAudios(List<AudioModel> audios);
    }

    interface Presenter {
        void start();

        void attach(Activity activity);

        void refresh();

        void onEventComming(EventMessage event);

        void playAudio(AudioModel audio);

        void startAll();

        void pauseAll();

        void clearAll();
    }
}
