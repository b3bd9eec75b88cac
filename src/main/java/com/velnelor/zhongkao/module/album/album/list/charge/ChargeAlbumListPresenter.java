/*
 * Holds the title for the paid album host screen and broadcasts a reload to its pages through the
 * app event bus. It keeps no album data itself, because each page fetches and filters its own
 * list.
 */
package com.velnelor.zhongkao.module.album.album.list.charge;

import android.content.Intent;

import com.velnelor.zhongkao.event.EventBus;
import com.google.common.base.Preconditions;

/**
 * 付费专辑列表：标题来自 Intent 的 title；两页（未购、已购）各自取专辑，
 * loadData 发出 RELOAD_EVENT 让两页重新取（例如买完回到这里）
 */
public class ChargeAlbumListPresenter implements ChargeAlbumListContract.Presenter {

    /** 两页收到后重新取专辑 */
    public static final int RELOAD_EVENT = 200040;

    private ChargeAlbumListContract.View2 view;
    private String title;

    public ChargeAlbumListPresenter(ChargeAlbumListContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // Falls back to a fixed default title when the Intent is null or has no title extra.
        title = intent == null ? null : intent.getStringExtra("title");
        if (title == null) {
            title = "精品专辑";
        }
        view.setPresenter(this);
    }

    @Override
    public void init() {
        // Only sets the title, leaving all loading to the pages.
        view.setTitle(title);
    }

    @Override
    public void loadData() {
        // Fire and forget. Each PaidAlbumPage that receives this code runs loadAlbums again, and
        // this presenter records nothing about it.
        EventBus.post(RELOAD_EVENT);
    }
}
