/*
 * Drives the album detail screen. It reads album_id from the launching Intent, fetches the album
 * and its programs in one request, and handles subscribe, unsubscribe and the step after a share.
 * Only refreshAlbum fills the album and audios fields, so onShareSuccess does nothing until a
 * refresh has succeeded. loadAlbum only shows the progress state, and the data arrives through
 * refreshAlbum. Subscription changes go straight to the server, keyed by the client id from
 * AppPrefs, and success is shown with a toast without changing the view.
 */
package com.velnelor.zhongkao.module.album.album.audios;

import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.models.response.AlbumAudiosResponse;
import com.velnelor.models.response.SubscriptionResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.velnelor.okhttputils.cache.CacheMode;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.AlbumApi;
import com.velnelor.zhongkao.api.SubscribeApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专辑详情：专辑和节目（album_audios），订阅与取消订阅，分享成功后开启批量下载
 */
public class AlbumPresenter implements NewAlbumContract.NewAlbumPresenter {

    private NewAlbumContract.NewAlbumView view;
    /**
     * Read once in the constructor and 0 when the Intent is null or has no album_id. Any value of
     * 0 or below makes loadAlbum and refreshAlbum skip their work.
     */
    private int albumId;
    /**
     * Set together with audios on each successful refresh and null until then, which
     * onShareSuccess checks before opening the dialog.
     */
    private AlbumModel album;
    private List<AudioModel> audios;

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null view. The presenter
     * registers itself with the view last, after albumId is set, so the view can call back into it
     * straight away.
     */
    public AlbumPresenter(NewAlbumContract.NewAlbumView view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        albumId = intent == null ? 0 : intent.getIntExtra("album_id", 0);
        view.setPresenter(this);
    }

    /**
     * Client id stored in AppPrefs under clientid, with 0 passed as the default, turned into a
     * string by concatenation. A stored 57 becomes "57".
     */
    private static String uid() {
        return "" + AppPrefs.getInstance().get("clientid", 0);
    }

    @Override
    public void loadAlbum() {
        // An id of 0 or below means there is no album to show. The view is told to
        // registerEventBus, no progress is shown, and the method returns.
        if (albumId <= 0) {
            // 没有专辑可显示
            view.registerEventBus();
            return;
        }
        view.showProgress();
    }

    @Override
    public void refreshAlbum() {
        // Without a valid id no request is sent and the view is left as it is.
        if (albumId <= 0) {
            return;
        }
        // 请求失败时用上次的结果
        OkHttpUtils.post(AlbumApi.albumAudios)
                .params("album_id", albumId)
                .params("uid", uid())
                .params("page", 1)
                .params("page_size", 200)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // A missing level of the parsed body (the result, its response, or the
                        // album) is reported as a data error. The album and audios from an earlier
                        // refresh stay in place.
                        AlbumAudiosResponse result = JsonUtils.fromJson(body, AlbumAudiosResponse.class);
                        if (result == null || result.getResponse() == null || result.getResponse().getAlbum() == null) {
                            view.showNoNetwork("数据错误");
                            return;
                        }
                        // Both fields are stored before the view is updated, so a share completed
                        // after this point can open the buy dialog with this album and its program
                        // list. getList may still be null, which onShareSuccess checks.
                        album = result.getResponse().getAlbum();
                        audios = result.getResponse().getList();
                        view.hideProgress();
                        view.setAlbumTitle(album.getName());
                        view.showAlbum(result);
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        // Replies the server marks as failed show the callback's message as the
                        // no-network text, while parse errors and transport errors below use fixed
                        // messages.
                        view.showNoNetwork(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        view.showNoNetwork("服务器错误，请稍后重试");
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        view.showNoNetwork("网络错误，请检查");
                    }
                });
    }

    /**
     * 订阅：取得已订阅的专辑，加上这张后整体更新
     */
    @Override
    public void subscribe(final int albumId) {
        OkHttpUtils.post(SubscribeApi.userGetSubscribe)
                .params("uid", uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // The current subscription list is fetched first, and the new id is added
                        // to it before the renew call.
                        SubscriptionResponse result = JsonUtils.fromJson(body, SubscriptionResponse.class);
                        StringBuilder ids = new StringBuilder();
                        // If the result or its list is missing, only the new id is sent.
                        if (result != null && result.getResponse() != null && result.getResponse().getSubscribeList() != null) {
                            for (AlbumModel subscribed : result.getResponse().getSubscribeList()) {
                                // albumId here is the method parameter, which shadows the field.
                                // If it is already subscribed, the method stops without a second
                                // request or a toast.
                                if (subscribed.getId() == albumId) {
                                    return;
                                }
                                // Each existing id is followed by a comma and the new id is
                                // appended last. For example, subscriptions 3 and 7 plus album 12
                                // give "3,7,12", and with no list the result is just "12".
                                ids.append(subscribed.getId()).append(',');
                            }
                        }
                        ids.append(albumId);
                        OkHttpUtils.post(SubscribeApi.userRenewSubscribe)
                                .params("uid", uid())
                                .params("subscribe", ids.toString())
                                .execute(new CollectCallback() {
                                    @Override
                                    protected void onSuccess(String body, Call call, Response response) {
                                        // Only success gives feedback, because neither
                                        // CollectCallback here overrides a failure method.
                                        Toast.makeText(App.AppContext, "订阅成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
    }

    @Override
    public void unsubscribe(int albumId) {
        // Sends only this album id. Unlike subscribe, no current list is fetched first.
        OkHttpUtils.post(SubscribeApi.userCancelSubscribe)
                .params("uid", uid())
                .params("album_id", albumId)
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        Toast.makeText(App.AppContext, "已取消订阅", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 分享成功：这次打开的专辑可以批量下载
     */
    @Override
    public void onShareSuccess() {
        // Needs a refresh that succeeded with a non-null program list, and before that the call
        // does nothing.
        if (album != null && audios != null) {
            view.showBuyDialog(album, audios);
        }
    }

    /**
     * 失败时提示服务器的消息
     */
}
