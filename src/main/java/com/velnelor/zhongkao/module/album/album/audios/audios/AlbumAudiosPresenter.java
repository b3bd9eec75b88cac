/*
 * Links the album program list page with its presenter. The constructor rejects a null view
 * through Preconditions and registers itself with it, the Intent is unused, and init has no work.
 */
package com.velnelor.zhongkao.module.album.album.audios.audios;

import android.content.Intent;

import com.google.common.base.Preconditions;

/**
 * 节目列表的数据由专辑页随专辑一起交给页面（setPlayData），这里只与页面相互关联
 */
public class AlbumAudiosPresenter implements NewAlbumAudiosContract.Presenter {

    private NewAlbumAudiosContract.View2 view;

    public AlbumAudiosPresenter(NewAlbumAudiosContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void init() {
    }
}
