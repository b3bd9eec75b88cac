/*
 * Presenter for an anchor's page, keyed by the anchor id from the Intent. refresh chains two
 * requests. The anchor record fills the header and supplies the posts, then the album request
 * follows, and both lists reach the view together in one showContent call. Sending a flower posts
 * event 200002 on the app's EventBus instead of reloading directly. Every request uses
 * CollectCallback, so each failure shows a Toast and leaves the view unchanged.
 */
package com.velnelor.zhongkao.module.anchor;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AnchorModel;
import com.velnelor.models.model.PostModel;
import com.velnelor.models.response.AnchorAlbumResponse;
import com.velnelor.models.response.AnchorResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.AnchorApi;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.module.anchor.fansparty.FansPartyActivity;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主播页：Intent 的 anchorid。主播信息和帖子（anchor_get）、专辑（anchor_albums），
 * 送花（anchor_sendflower）成功后发 200002 让页面重新加载
 */
public class AnchorPresenter implements AnchorContract.Presenter {

    private AnchorContract.View view;
    private int anchorId;

    public AnchorPresenter(AnchorContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // A missing Intent or extra gives 0, which start and refresh treat as no anchor.
        anchorId = intent == null ? 0 : intent.getIntExtra("anchorid", 0);
        view.setPresenter(this);
    }

    /**
     * Builds the stored clientid as text, with 0 as the default passed to get. All three requests
     * here send it.
     */
    private static String uid() {
        return "" + AppPrefs.getInstance().get("clientid", 0);
    }

    @Override
    public void start() {
        // Only an invalid id makes start register the event bus. A valid id does nothing until
        // refresh runs.
        if (anchorId <= 0) {
            view.registerEventBus();
        }
    }

    @Override
    public void refresh() {
        // The same guard covers reload, which simply calls refresh.
        if (anchorId <= 0) {
            return;
        }
        OkHttpUtils.post(AnchorApi.anchorGet)
                .params("anchor_id", anchorId)
                .params("uid", uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AnchorResponse result = JsonUtils.fromJson(body, AnchorResponse.class);
                        // A missing anchor shows a Toast and stops, so the album request is never
                        // sent and showContent is not called.
                        if (result == null || result.getResponse() == null || result.getResponse().getAnchor() == null) {
                            Toast.makeText(App.AppContext, "主播不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AnchorModel anchor = result.getResponse().getAnchor();
                        view.showUserInfo(anchor.getFlowerCnt(), anchor.getFansCnt(), anchor.getName(), anchor.getAvatar());
                        // Null posts become an empty list. The albums request starts only after
                        // this one succeeds.
                        loadAlbums(anchor.getPosts() == null ? new ArrayList<PostModel>() : anchor.getPosts());
                    }
                });
    }

    private void loadAlbums(final List<PostModel> posts) {
        OkHttpUtils.post(AnchorApi.anchorAlbums)
                .params("anchor_id", anchorId)
                .params("uid", uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AnchorAlbumResponse result = JsonUtils.fromJson(body, AnchorAlbumResponse.class);
                        // Missing albums become an empty list, so the posts still show. If the
                        // album request fails, the CollectCallback Toast is shown and showContent
                        // is never called, leaving only the header filled.
                        List<AlbumModel> albums = new ArrayList<>();
                        if (result != null && result.getResponse() != null && result.getResponse().getAnchorAlbums() != null) {
                            albums = result.getResponse().getAnchorAlbums();
                        }
                        view.showContent(albums, posts);
                    }
                });
    }

    @Override
    public void reload() {
        refresh();
    }

    @Override
    public void onFansPartyClick(Activity activity) {
        // The fans-party screen reads this same anchorid extra.
        Intent intent = new Intent(activity, FansPartyActivity.class);
        intent.putExtra("anchorid", anchorId);
        activity.startActivity(intent);
    }

    @Override
    public void onSendFlowerClick(Activity activity) {
        OkHttpUtils.post(AnchorApi.anchorSendFlower)
                .params("anchor_id", anchorId)
                .params("uid", uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        Toast.makeText(App.AppContext, "送花成功", Toast.LENGTH_SHORT).show();
                        // Nothing here reloads the page; any refresh comes from whatever listens
                        // for this event.
                        EventBus.post(200002);
                    }
                });
    }

    /**
     * 失败时提示服务器的消息
     */
}
