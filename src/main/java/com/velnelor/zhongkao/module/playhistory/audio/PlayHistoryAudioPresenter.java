/*
 * Presenter for the audio tab. It only checks that the view is non-null and registers itself with
 * it, and declares no other behaviour.
 */
package com.velnelor.zhongkao.module.playhistory.audio;

import android.content.Intent;

import com.google.common.base.Preconditions;

/**
 * 播放记录的音频tab：列表和点击都在页面里，这里只和页面相连
 */
public class PlayHistoryAudioPresenter implements PlayHistoryAudioContract.Presenter {

    private PlayHistoryAudioContract.View view;

    public PlayHistoryAudioPresenter(PlayHistoryAudioContract.View view, Intent intent) {
        // A null view throws NullPointerException before setPresenter is reached.
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }
}
