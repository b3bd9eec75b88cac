/*
 * Presenter for the album tab. It only checks that the view is non-null and registers itself with
 * it, and declares no other behaviour.
 */
package com.velnelor.zhongkao.module.playhistory.album;

import android.content.Intent;

import com.google.common.base.Preconditions;

/**
 * 播放记录的专辑tab：列表和点击都在页面里，这里只和页面相连
 */
public class PlayHistoryAlbumPresenter implements PlayHistoryAlbumContract.Presenter {

    private PlayHistoryAlbumContract.View view;

    public PlayHistoryAlbumPresenter(PlayHistoryAlbumContract.View view, Intent intent) {
        // A null view throws NullPointerException before setPresenter is reached.
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }
}
