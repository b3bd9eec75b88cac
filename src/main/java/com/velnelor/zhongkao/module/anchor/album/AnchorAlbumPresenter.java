/*
 * Connects the album view to a presenter whose start does nothing. The Intent is accepted but not
 * read, and all data arrives at the view from elsewhere.
 */
package com.velnelor.zhongkao.module.anchor.album;

import android.content.Intent;

import com.google.common.base.Preconditions;

/**
 * 专辑由主播页随主播信息一起交给页面（setData），这里只与页面相互关联
 */
public class AnchorAlbumPresenter implements AnchorAlbumContract.Presenter {

    private AnchorAlbumContract.View view;

    public AnchorAlbumPresenter(AnchorAlbumContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
