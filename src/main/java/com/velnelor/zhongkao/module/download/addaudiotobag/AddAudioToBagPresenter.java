/*
 * Takes the audios passed in the intent, shows the user's download bags and creates new ones. When
 * a bag is chosen it adds every held audio to it, then posts 200015 and calls registerEventBus on
 * the view. setActivity must be called before refresh, createBag or addToBag, since each of them
 * uses the activity as context.
 */
package com.velnelor.zhongkao.module.download.addaudiotobag;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.db.DownloadBagDao;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.module.download.DownloadBags;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Intent的list（下载的音频）加入用户选的下载集合（本地），发200015后关闭
 */
public class AddAudioToBagPresenter implements AddAudioToBagContract.Presenter {

    private AddAudioToBagContract.View view;
    private Activity activity;
    private List<AudioModel> audios;

    @SuppressWarnings("unchecked")
    public AddAudioToBagPresenter(AddAudioToBagContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        audios = (List<AudioModel>) intent.getSerializableExtra("list");
        // A missing extra becomes an empty list, so addToBag then adds nothing but still shows the
        // toast and posts the event.
        if (audios == null) {
            audios = new ArrayList<>();
        }
        view.setPresenter(this);
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        view.showBags(new ArrayList<DownloadBagModel>());
    }

    @Override
    public void refresh() {
        view.refreshBags(DownloadBags.userBags(activity));
    }

    @Override
    public void createBag(String name) {
        // The name is trimmed before saving, and the list is reloaded straight after so the new
        // bag shows.
        new DownloadBagDao(activity).createBag(name.trim());
        refresh();
    }

    @Override
    public void addToBag(long bagId) {
        DownloadBagDao bagDao = new DownloadBagDao(activity);
        for (AudioModel audio : audios) {
            bagDao.addAudio(bagId, audio.getId());
        }
        Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
        EventBus.post(200015);
        view.registerEventBus();
    }
}
