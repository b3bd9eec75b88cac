/*
 * Loads the album download bags into the view and reports on the event bus whether any exist. It
 * keeps the activity from the first loadAlbums call so that a later 200015 event can reload with
 * it.
 */
package com.velnelor.zhongkao.module.download.albumable;

import android.app.Activity;
import android.content.Intent;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.DownloadBags;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑的下载集合（本地），有下载完成的音频才列出；列出后发200017 "0,有无"给下载页的批量按钮
 */
public class DownloadAlbumAblePresenter implements DownloadAlbumAbleContract.Presenter {

    private DownloadAlbumAbleContract.View view;
    private Activity activity;

    public DownloadAlbumAblePresenter(DownloadAlbumAbleContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showAlbums(new ArrayList<DownloadBagModel>());
    }

    @Override
    public void loadAlbums(Activity activity) {
        this.activity = activity;
        List<DownloadBagModel> albums = DownloadBags.albumBags(activity);
        view.refreshAlbums(albums);
        // The prefix 0 tells this sender apart from the bag tab's "1,"; the second field is 1 when
        // at least one album bag was found, so two bags post "0,1" and none posts "0,0".
        EventBus.post(200017, "0," + (albums.isEmpty() ? 0 : 1));
    }

    /**
     * 200015：下载的内容有变化（下载完成或删除）
     */
    @Override
    public void onEventComming(EventMessage event) {
        if (event.getCode() == 200015 && activity != null) {
            loadAlbums(activity);
        }
    }
}
