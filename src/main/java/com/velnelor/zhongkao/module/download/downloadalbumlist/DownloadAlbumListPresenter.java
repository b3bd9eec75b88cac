/*
 * Fetches the user's subscribed albums over HTTP. When an album is clicked, it fetches that
 * album's audios and either queues them all through DownloadHelper or opens the album page. Both
 * requests post with the uid from CollectCallback and act only in onSuccess. A response missing
 * any level of its list is ignored.
 */
package com.velnelor.zhongkao.module.download.downloadalbumlist;

import android.app.Activity;
import android.content.Intent;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumAudiosResponse;
import com.velnelor.models.response.SubscriptionResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.AlbumApi;
import com.velnelor.zhongkao.api.SubscribeApi;
import com.velnelor.zhongkao.download.helper.DownloadHelper;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订阅的专辑（user_getsubscribe）。点一个专辑：能整张下载的（同专辑页的条件）把它的音频
 * 全部加入下载，不能的打开专辑页去购买或挑选
 */
public class DownloadAlbumListPresenter implements DownloadAlbumListContract.Presenter {

    private DownloadAlbumListContract.View2 view;

    public DownloadAlbumListPresenter(DownloadAlbumListContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.initAdapter(new ArrayList<AlbumModel>());
    }

    @Override
    public void refresh() {
        OkHttpUtils.post(SubscribeApi.userGetSubscribe)
                .params("uid", CollectCallback.uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        SubscriptionResponse result = JsonUtils.fromJson(body, SubscriptionResponse.class);
                        // Each level is checked so that a missing part leaves the current list
                        // untouched instead of clearing it.
                        if (result != null && result.getResponse() != null && result.getResponse().getSubscribeList() != null) {
                            view.showAlbums(result.getResponse().getSubscribeList());
                        }
                    }
                });
    }

    @Override
    public void onAlbumClick(final Activity activity, final AlbumModel album) {
        OkHttpUtils.post(AlbumApi.albumAudios)
                .params("uid", CollectCallback.uid())
                .params("album_id", album.getId())
                .params("page", 1)
                .params("page_size", 1000)
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AlbumAudiosResponse result = JsonUtils.fromJson(body, AlbumAudiosResponse.class);
                        if (result == null || result.getResponse() == null || result.getResponse().getList() == null) {
                            return;
                        }
                        // The album returned with the audios is preferred because its purchase
                        // flags are read next; the clicked album is only a fallback.
                        AlbumModel model = result.getResponse().getAlbum() != null ? result.getResponse().getAlbum() : album;
                        // Worked cases: isBatch 1 with isRechargeable 0 gives true; isBatch 1 with
                        // isRechargeable 1 and isPaid 0 gives false; isBatch 0 always gives false.
                        boolean batch = model.getIsBatch() == 1 && (model.getIsRechargeable() == 0 || model.getIsPaid() == 1);
                        // A batch album also needs isAllowbatch 1 or isPaid 1, so a free album
                        // with isAllowbatch 0 opens the album page instead.
                        if (batch && (model.getIsAllowbatch() == 1 || model.getIsPaid() == 1)) {
                            DownloadHelper.downloadAudios(activity, model, result.getResponse().getList());
                        } else {
                            // Opens by the clicked album's id, not by the returned model's id.
                            IntentNavigator.openAlbum(activity, album.getId());
                        }
                    }
                });
    }
}
