/*
 * Declares the playback page: the presenter loads the current audio, its ad and sharing, and the
 * view renders the text, toolbar, download and collect states.
 */
package com.velnelor.zhongkao.module.lyric;

import android.app.Activity;

import com.velnelor.models.model.AudioAdModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.event.EventMessage;

/**
 * 播放页
 */
public interface LyricContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面（带动画）
         */
        void registerEventBus();

        void showAd(AudioAdModel ad);

        /**
         * hasRecite is true when the content carries recitation markers.
         */
        void showLyric(String content, boolean hasRecite);

        /**
         * The presenter always shows share and hides collect and download for trial audio.
         */
        void setToolbarVisibility(boolean shareVisible, boolean collectVisible, boolean downloadVisible);

        void showDownloadButton(AudioModel audio, boolean downloaded);

        void showCollectState(AudioModel audio);
    }

    interface Presenter {
        void loadData();

        void loadAd();

        void refreshPlayback();

        void resumeFromBackground();

        void share(Activity activity);

        void onEventComming(EventMessage event);
    }
}
