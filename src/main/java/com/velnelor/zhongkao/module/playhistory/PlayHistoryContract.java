/*
 * Defines the play history contract: the presenter loads history and the view receives the audio
 * list together with the albums derived from it, or closes.
 */
package com.velnelor.zhongkao.module.playhistory;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;

import java.util.List;

/**
 * 播放记录：播放过的音频和它们的专辑
 */
public interface PlayHistoryContract {

    interface View {
        void setPresenter(Presenter presenter);

        void closeActivity();

        /**
         * Both lists arrive together; albums are derived from the audios.
         */
        void showHistory(List<AudioModel> audios, List<AlbumModel> albums);
    }

    interface Presenter {
        void loadHistory();
    }
}
