/*
 * Holds the bag passed in the intent and, on refresh, loads its finished audios from local storage
 * into the view. A finished-download event triggers the same reload. A rename writes to the DAO,
 * then updates the held bag and its header.
 */
package com.velnelor.zhongkao.module.download.audios;

import android.content.Intent;
import android.widget.Toast;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.db.DownloadBagDao;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.DownloadBags;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

/**
 * Intent的downloadBagModel：它下载完成的音频（本地），改名写入本地的集合
 */
public class DownloadAudiosPresenter implements DownloadAudiosContract.Presenter {

    private DownloadAudiosContract.View view;
    private DownloadBagModel bag;

    public DownloadAudiosPresenter(DownloadAudiosContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        bag = (DownloadBagModel) intent.getSerializableExtra("downloadBagModel");
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showBagInfo(bag);
        view.showAudios(new ArrayList<AudioModel>(), bag);
    }

    @Override
    public void refresh() {
        view.refreshAudios(DownloadBags.finishedAudios(App.AppContext, bag), bag);
    }

    /**
     * 103 "音频id,3"：有音频下载完成，可能属于这个集合
     */
    @Override
    public void onEventComming(EventMessage event) {
        // The audio id before the comma is not checked against the bag, so "57,3" reloads this
        // list for any bag; a null text is skipped before endsWith is reached.
        if (event.getCode() == 103 && event.getText() != null && event.getText().endsWith(",3")) {
            refresh();
        }
    }

    @Override
    public void renameBag(String name) {
        // The DAO is written first and the in-memory bag second, so the header redrawn next shows
        // the new name.
        new DownloadBagDao(App.AppContext).rename(bag.getId(), name);
        bag.setName(name);
        view.showBagInfo(bag);
        Toast.makeText(App.AppContext, "重命名成功", Toast.LENGTH_SHORT).show();
    }
}
