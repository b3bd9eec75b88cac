/*
 * Defines the play history audio tab: the view takes its presenter and is told when history is
 * cleared, while the presenter declares nothing.
 */
package com.velnelor.zhongkao.module.playhistory.audio;

/**
 * 播放记录的音频tab：列表由播放记录页给出
 */
public interface PlayHistoryAudioContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * 播放记录被清空
         */
        void onDataCleared();
    }

    interface Presenter {
    }
}
