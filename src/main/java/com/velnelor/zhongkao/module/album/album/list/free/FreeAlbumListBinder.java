/*
 * Presents the free album list for one category. The Intent gives type and title, start sets the
 * title and an empty list, and loadData requests the first 200 albums of that type. It removes
 * every chargeable album before passing the response on. Unlike the paid pages it ignores events,
 * and it reports data, server, parse and network failures to the view.
 */
package com.velnelor.zhongkao.module.album.album.list.free;

import android.content.Intent;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.api.AlbumApi;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 免费专辑列表：Intent 的 type 类别中不收费的专辑，标题为 Intent 的 title
 */
public class FreeAlbumListBinder implements FreeAlbumListContract.Presenter {

    private FreeAlbumListContract.View2 view;
    private int type;
    private String title;

    public FreeAlbumListBinder(FreeAlbumListContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // 0 when there is no Intent or no type extra.
        type = intent == null ? 0 : intent.getIntExtra("type", 0);
        title = intent == null ? null : intent.getStringExtra("title");
        // A missing title falls back to a fixed default.
        if (title == null) {
            title = "免费专辑";
        }
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // No request is sent here, so the list stays empty until loadData is called.
        view.setTitle(title);
        view.showAlbums(new ArrayList<AlbumModel>());
    }

    @Override
    public void loadData() {
        OkHttpUtils.post(AlbumApi.albumAlbums)
                .params("type", type)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("page", 1)
                .params("page_size", 200)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AlbumListResponse result = JsonUtils.fromJson(body, AlbumListResponse.class);
                        // A missing result, response or list is shown as a data error, and the
                        // view's current list is left unchanged.
                        if (result == null || result.getResponse() == null || result.getResponse().getList() == null) {
                            view.showError("数据错误");
                            return;
                        }
                        // The response's own list is edited in place through the iterator, because
                        // removing from the list inside a for-each loop would throw
                        // ConcurrentModificationException. The trimmed response object is what the
                        // view receives.
                        Iterator<AlbumModel> it = result.getResponse().getList().iterator();
                        while (it.hasNext()) {
                            // Only albums with isRechargeable 1 are removed, and any other value
                            // counts as free.
                            if (it.next().getIsRechargeable() == 1) {
                                it.remove();
                            }
                        }
                        view.refreshAlbums(result);
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        // Failures reported by the server show the message passed to the callback.
                        view.showError(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        view.showError("服务器错误，请稍后重试");
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        view.showError("网络错误，请检查");
                    }
                });
    }

    /**
     * Empty, so reload events have no effect on this page.
     */
    @Override
    public void onEventComming(EventMessage event) {
    }
}
