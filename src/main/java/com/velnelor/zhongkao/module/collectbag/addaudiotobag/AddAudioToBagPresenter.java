/*
 * Adds the audios passed in the intent to a bag the user picks, and lets the user create a new bag
 * on the same screen. refresh fetches the bag list and hands the clickable list to the view.
 * createBag posts a new bag and then calls refresh so it appears. addAudioToBag sends all audio
 * ids in one request, then posts events and calls the view's registerEventBus. loadBags must run
 * before a successful add, since it alone stores the activity used for the toast.
 */
package com.velnelor.zhongkao.module.collectbag.addaudiotobag;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.models.response.CollectBagListResponse;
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
 * Intent的list（音频）收藏到用户选的收藏夹（collect_addaudios），列表为自建的收藏夹；
 * 可在这里新建收藏夹（collect_bagcreate）
 */
public class AddAudioToBagPresenter implements AddAudioToBagContract.Presenter {

    private AddAudioToBagContract.View2 view;
    private Activity activity;
    /**
     * Never null after construction: a missing extra becomes an empty list, so addAudioToBag can
     * loop without a check.
     */
    private List<AudioModel> audios;

    @SuppressWarnings("unchecked")
    public AddAudioToBagPresenter(AddAudioToBagContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        audios = (List<AudioModel>) intent.getSerializableExtra("list");
        if (audios == null) {
            audios = new ArrayList<>();
        }
        view.setPresenter(this);
    }

    @Override
    public void loadBags(Activity activity) {
        // Only stores the activity; no request is made here.
        this.activity = activity;
    }

    @Override
    public void start() {
        // Shows an empty list; the clickable list arrives only through refresh.
        view.showBags(new ArrayList<CollectBagModel>());
    }

    @Override
    public void refresh() {
        OkHttpUtils.post(CollectionApi.collectBagList)
                .params("uid", CollectCallback.uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        CollectBagListResponse result = JsonUtils.fromJson(body, CollectBagListResponse.class);
                        List<CollectBagModel> bags = new ArrayList<>();
                        if (result != null && result.getResponse() != null && result.getResponse().getBagList() != null) {
                            for (CollectBagModel bag : result.getResponse().getBagList()) {
                                // Drops the bag with id -1, so only the other bags are offered as
                                // targets.
                                if (bag.getId() != -1L) {
                                    bags.add(bag);
                                }
                            }
                        }
                        view.showBagsWithClick(bags);
                    }
                });
    }

    @Override
    public void addAudioToBag(long bagId) {
        StringBuilder ids = new StringBuilder();
        for (AudioModel audio : audios) {
            // Joins ids with commas and no leading comma: ids 4, 9 and 15 give 4,9,15.
            ids.append(ids.length() == 0 ? "" : ",").append(audio.getId());
        }
        if (ids.length() == 0) {
            // With nothing to add, no request is sent and the view's registerEventBus runs at
            // once, the same call that follows a successful add.
            view.registerEventBus();
            return;
        }
        OkHttpUtils.post(CollectionApi.collectAddAudios)
                .params("uid", CollectCallback.uid())
                .params("bag_id", String.valueOf(bagId))
                .params("audio_ids", ids.toString())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
                        // Posts 200016 and then 200018; 200018 is the code the bag audios
                        // presenter reloads its bag on.
                        EventBus.post(200016);
                        EventBus.post(200018);
                        view.registerEventBus();
                    }
                });
    }

    @Override
    public void createBag(String name) {
        OkHttpUtils.post(CollectionApi.collectBagCreate)
                .params("uid", CollectCallback.uid())
                .params("name", name.trim())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        EventBus.post(200018);
                        // Re-fetches the list so the new bag shows among the targets.
                        refresh();
                    }
                });
    }
}
