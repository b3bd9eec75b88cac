/*
 * Presenter for the collection page. start simply calls refresh. refresh posts one collect_baglist
 * request for the current uid and passes a usable response to the view. The loading flag stops a
 * second request while one is still in flight. Failures use the CollectCallback Toasts and also
 * clear the flag.
 */
package com.velnelor.zhongkao.module.collectbag;

import android.content.Intent;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.response.CollectBagListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.CollectionApi;
import com.google.common.base.Preconditions;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收藏页：从服务器取收藏的专辑和收藏夹（collect_baglist）
 */
public class CollectBagPresenter implements CollectBagContract.Presenter {

    private CollectBagContract.View2 view;
    /**
     * start and the first onResume both ask for the list; the request under way answers both
     */
    private boolean loading;

    public CollectBagPresenter(CollectBagContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        refresh();
    }

    @Override
    public void refresh() {
        // A call made while a request is in flight is dropped, not queued; its caller is answered
        // by the request already running.
        if (loading) {
            return;
        }
        // Set before the request is sent, so any call arriving before the response sees the flag.
        loading = true;
        OkHttpUtils.post(CollectionApi.collectBagList)
                .params("uid", CollectCallback.uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        CollectBagListResponse result = JsonUtils.fromJson(body, CollectBagListResponse.class);
                        // An unusable response is not shown, but the flag is still cleared below.
                        if (result != null && result.getResponse() != null) {
                            view.showCollectBags(result);
                        }
                        done();
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        // Keeps the parent's Toast, then clears the flag. Every callback path ends
                        // in done(); a path that skipped it would leave refresh returning early
                        // forever.
                        super.onFailure(body, call, response, msg);
                        done();
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        super.onParseError(body, call, response, e);
                        done();
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        done();
                    }
                });
    }

    private void done() {
        loading = false;
    }
}
