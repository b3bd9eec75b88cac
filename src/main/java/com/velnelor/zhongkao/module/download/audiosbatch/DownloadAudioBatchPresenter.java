/*
 * Starts from the audio list and bag passed in the intent and shows that list at once. When
 * loadAudios runs, it replaces the list with the bag's finished audios read from local storage.
 * attachView must come before loadAudios, which uses the activity as context.
 */
package com.velnelor.zhongkao.module.download.audiosbatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.module.download.DownloadBags;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Intent的extra{audioModelList}和downloadBagModel；列表按本地记录重新读一次。
 * 删除由界面经DownloadHelper直接做（它发200015）
 */
public class DownloadAudioBatchPresenter implements DownloadAudioBatchContract.Presenter {

    private DownloadAudioBatchContract.View view;
    private Activity activity;
    private DownloadBagModel bag;
    private List<AudioModel> audios = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public DownloadAudioBatchPresenter(DownloadAudioBatchContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        bag = (DownloadBagModel) intent.getSerializableExtra("downloadBagModel");
        Bundle extra = intent.getBundleExtra("extra");
        if (extra != null && extra.getSerializable("audioModelList") != null) {
            // Copied into a new ArrayList so later changes here do not touch the list the extra
            // produced; without the extra, the list stays empty.
            audios = new ArrayList<>((List<AudioModel>) extra.getSerializable("audioModelList"));
        }
        view.setPresenter(this);
    }

    @Override
    public void attachView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        view.showAudios(audios, bag);
    }

    @Override
    public void loadAudios() {
        // Replaces the reference rather than the contents, so the list object shown by start is
        // left as it was.
        audios = DownloadBags.finishedAudios(activity, bag);
        view.setAudios(audios, bag);
    }

    @Override
    public void exit() {
        view.close();
    }
}
