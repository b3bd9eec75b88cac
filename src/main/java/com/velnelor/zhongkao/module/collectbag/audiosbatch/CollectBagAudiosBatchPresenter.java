/*
 * Removes audios from a bag in one batch when the user leaves the screen. The view edits the same
 * audios list this presenter holds. original is a snapshot taken at construction, and reload sends
 * every audio missing from audios to the server before calling the view's registerEventBus.
 */
package com.velnelor.zhongkao.module.collectbag.audiosbatch;

import android.content.Intent;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.CollectionApi;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Intent的list（音频）和collectBagModel。界面在同一个list上删除，返回时把少了的音频
 * 用collect_removeaudios移出收藏夹，发200016、200018后关闭
 */
public class CollectBagAudiosBatchPresenter implements CollectBagAudiosBatchContract.Presenter {

    private CollectBagAudiosBatchContract.View2 view;
    private CollectBagModel bag;
    private List<AudioModel> audios;
    /**
     * Never changed after construction, so it is the baseline that reload compares against.
     */
    private List<AudioModel> original;

    @SuppressWarnings("unchecked")
    public CollectBagAudiosBatchPresenter(CollectBagAudiosBatchContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        bag = (CollectBagModel) intent.getSerializableExtra("collectBagModel");
        List<AudioModel> list = (List<AudioModel>) intent.getSerializableExtra("list");
        // Copies the extra, so edits by the view never touch the intent's list.
        audios = list == null ? new ArrayList<AudioModel>() : new ArrayList<>(list);
        original = new ArrayList<>(audios);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Hands over the live list, not a copy; removals the view makes on it are what reload
        // detects.
        view.showAudios(audios, bag);
    }

    @Override
    public void reload() {
        StringBuilder ids = new StringBuilder();
        for (AudioModel audio : original) {
            // Uses AudioModel equality: with original 3, 8, 9 and only 3 left in audios, the ids
            // sent are 8,9.
            if (!audios.contains(audio)) {
                ids.append(ids.length() == 0 ? "" : ",").append(audio.getId());
            }
        }
        // No removal means no request; the view's registerEventBus runs at once.
        if (ids.length() == 0) {
            view.registerEventBus();
            return;
        }
        OkHttpUtils.post(CollectionApi.collectRemoveAudios)
                .params("uid", CollectCallback.uid())
                .params("bag_id", String.valueOf(bag.getId()))
                .params("type", bag.getType())
                .params("audio_ids", ids.toString())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // 收藏的专辑删完就取消了收藏，没有音频可以再取
                        if (bag.getType() != 1) {
                            EventBus.post(200016);
                        }
                        EventBus.post(200018);
                        view.registerEventBus();
                    }
                });
    }
}
