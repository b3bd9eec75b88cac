/*
 * Defines the play history album tab: the view takes its presenter and is told when history is
 * cleared, while the presenter declares nothing.
 */
package com.velnelor.zhongkao.module.playhistory.album;

/**
 * 播放记录的专辑tab：列表由播放记录页给出
 */
public interface PlayHistoryAlbumContract {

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
