/*
 * Binds the album intro page to its presenter. The constructor rejects a null view with
 * Preconditions and registers itself, the Intent is ignored, and init is empty.
 */
package com.velnelor.zhongkao.module.album.album.audios.intro;

import android.content.Intent;

import com.google.common.base.Preconditions;

/**
 * 介绍的内容由专辑页随专辑一起交给页面（setIntroData），这里只与页面相互关联
 */
public class IntroPresenter implements NewAlbumIntroContract.Presenter {

    private NewAlbumIntroContract.View2 view;

    public IntroPresenter(NewAlbumIntroContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void init() {
    }
}
