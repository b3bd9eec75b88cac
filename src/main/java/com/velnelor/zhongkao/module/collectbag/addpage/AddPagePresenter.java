/*
 * Offers the user's subscribed albums that are not yet collected, and collects the one picked.
 * refresh chains two requests: the subscription list first, then the collected-album list inside
 * showUncollected, whose result filters the first. addAlbum posts the chosen id, shows a toast,
 * posts 200018 and calls the view's registerEventBus.
 */
package com.velnelor.zhongkao.module.collectbag.addpage;

import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.models.response.CollectBagListResponse;
import com.velnelor.models.response.SubscriptionResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.CollectionApi;
import com.velnelor.zhongkao.api.SubscribeApi;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 列出订阅的专辑（user_getsubscribe）中还没收藏的（collect_baglist的专辑），
 * 点一个收藏它（collect_addalbum），发200018后关闭
 */
public class AddPagePresenter implements AddPageContract.Presenter {

    private AddPageContract.View2 view;

    public AddPagePresenter(AddPageContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Shows an empty list until refresh's chained requests finish.
        view.showAlbums(new ArrayList<AlbumModel>());
    }

    @Override
    public void refresh() {
        OkHttpUtils.post(SubscribeApi.userGetSubscribe)
                .params("uid", CollectCallback.uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        SubscriptionResponse result = JsonUtils.fromJson(body, SubscriptionResponse.class);
                        // If the subscription reply is empty or unparsable, nothing is shown and
                        // the second request is never sent.
                        if (result != null && result.getResponse() != null && result.getResponse().getSubscribeList() != null) {
                            showUncollected(result.getResponse().getSubscribeList());
                        }
                    }
                });
    }

    @Override
    public void addAlbum(int albumId) {
        OkHttpUtils.post(CollectionApi.collectAddAlbum)
                .params("uid", CollectCallback.uid())
                .params("album_id", albumId)
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // Uses the application context, so the toast needs no activity.
                        Toast.makeText(App.AppContext, "收藏成功", Toast.LENGTH_SHORT).show();
                        EventBus.post(200018);
                        view.registerEventBus();
                    }
                });
    }

    /**
     * albums is final because the callback below reads it after this method returns.
     */
    private void showUncollected(final List<AlbumModel> albums) {
        OkHttpUtils.post(CollectionApi.collectBagList)
                .params("uid", CollectCallback.uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        CollectBagListResponse result = JsonUtils.fromJson(body, CollectBagListResponse.class);
                        // Works on a copy so the loops can keep walking albums while items leave
                        // uncollected.
                        List<AlbumModel> uncollected = new ArrayList<>(albums);
                        if (result != null && result.getResponse() != null && result.getResponse().getAlbumList() != null) {
                            for (CollectBagModel collected : result.getResponse().getAlbumList()) {
                                for (AlbumModel album : albums) {
                                    // Matches by id only: with subscribed albums 5 and 7 and a
                                    // collected album 7, the view gets just album 5.
                                    if (album.getId() == collected.getId()) {
                                        // A collected entry that matches no subscription changes
                                        // nothing.
                                        uncollected.remove(album);
                                    }
                                }
                            }
                        }
                        // Sent even when the collected list is missing, and then every subscribed
                        // album is shown.
                        view.showAlbumsWithClick(uncollected);
                    }
                });
    }
}
