/*
 * Shows one bag and its audios, keeps the bag's details current, and renames it. The bag comes
 * from the intent and is the state every method shares: reload and rename read its id, reload also
 * reads its type, rename updates its name, and reloadBag may replace it with a fresh copy from the
 * server. Event 200018 triggers reloadBag, which either refreshes the shown info or, if the bag is
 * gone, calls the view's registerEventBus.
 */
package com.velnelor.zhongkao.module.collectbag.audios;

import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.models.response.CollectBagAudioListResponse;
import com.velnelor.models.response.CollectBagListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.CollectionApi;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收藏夹的音频：Intent的collectBagModel，音频从collect_bagaudios取（type 1为收藏的专辑），
 * 重命名用collect_bagrename
 */
public class CollectBagAudiosPresenter implements CollectBagAudiosContract.Presenter {

    private CollectBagAudiosContract.View2 view;
    /**
     * Read from the intent without a null check; reload, rename and reloadBag all dereference it.
     */
    private CollectBagModel bag;

    public CollectBagAudiosPresenter(CollectBagAudiosContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        bag = (CollectBagModel) intent.getSerializableExtra("collectBagModel");
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showBagInfo(bag);
        // Starts with an empty audio list; reload supplies the real one.
        view.showAudios(new ArrayList<AudioModel>());
    }

    @Override
    public void reload() {
        OkHttpUtils.post(CollectionApi.collectBagAudios)
                .params("uid", CollectCallback.uid())
                .params("bag_id", String.valueOf(bag.getId()))
                .params("type", bag.getType())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        CollectBagAudioListResponse result = JsonUtils.fromJson(body, CollectBagAudioListResponse.class);
                        List<AudioModel> audios = new ArrayList<>();
                        if (result != null && result.getResponse() != null && result.getResponse().getAudioList() != null) {
                            // Uses the server's list itself, not a copy.
                            audios = result.getResponse().getAudioList();
                        }
                        // Called even on a bad reply, and then with an empty list.
                        view.showAudiosAndBag(audios, bag);
                    }
                });
    }

    /**
     * 200018：收藏夹有变化（别处改了名或删除），重新取这个收藏夹的信息
     */
    @Override
    public void onEventComming(EventMessage event) {
        if (event.getCode() == 200018) {
            reloadBag();
        }
    }

    @Override
    public void rename(final String name) {
        OkHttpUtils.post(CollectionApi.collectBagRename)
                .params("uid", CollectCallback.uid())
                .params("bag_id", String.valueOf(bag.getId()))
                .params("name", name)
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        Toast.makeText(App.AppContext, "重命名成功", Toast.LENGTH_SHORT).show();
                        // The local name changes only inside the success callback, so the shown
                        // name stays as it was unless the server accepts the rename.
                        bag.setName(name);
                        view.showBagInfo(bag);
                        // Posts 200018, the same code onEventComming handles, so any listening
                        // screen re-reads its bags.
                        EventBus.post(200018);
                    }
                });
    }

    private void reloadBag() {
        OkHttpUtils.post(CollectionApi.collectBagList)
                .params("uid", CollectCallback.uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        CollectBagListResponse result = JsonUtils.fromJson(body, CollectBagListResponse.class);
                        // An unparsable reply leaves the bag and view untouched; unlike a missing
                        // id, it never reaches registerEventBus.
                        if (result == null || result.getResponse() == null) {
                            return;
                        }
                        // Type 1 looks in the album list; every other type looks in the bag list.
                        List<CollectBagModel> bags = bag.getType() == 1 ? result.getResponse().getAlbumList() : result.getResponse().getBagList();
                        if (bags != null) {
                            for (CollectBagModel model : bags) {
                                // Matches by id: if bag 42 is found in the list, that fresh model
                                // replaces the held one, its info is shown and the search ends.
                                if (model.getId() == bag.getId()) {
                                    bag = model;
                                    view.showBagInfo(bag);
                                    return;
                                }
                            }
                        }
                        // 收藏夹已经不在了
                        view.registerEventBus();
                    }
                });
    }
}
