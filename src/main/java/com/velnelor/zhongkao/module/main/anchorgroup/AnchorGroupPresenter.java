/*
 * Loads the anchor-group data with one POST carrying the user's client id, parses it into
 * AnchorGroupResponse and hands it to the view. The constructor registers the presenter with the
 * view, so the view already exists when the presenter is built. Each loadGroups call first shows
 * the refresh indicator. On success it calls hideRefreshing and then showGroups. Every failure
 * path, including a body that parses to nothing usable, goes through failed instead.
 */
package com.velnelor.zhongkao.module.main.anchorgroup;

import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.response.AnchorGroupResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.AnchorApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主播团：anchor_group 的轮播和主播
 */
public class AnchorGroupPresenter implements AnchorGroupContract.Presenter {

    private AnchorGroupContract.View view;

    public AnchorGroupPresenter(AnchorGroupContract.View view, Intent intent) {
        // A null view throws NullPointerException here, before setPresenter could be called on it.
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void loadGroups() {
        view.showRefreshing();
        // The uid is the client id stored in prefs, sent as a string; a missing id is sent as "0".
        OkHttpUtils.post(AnchorApi.anchorGroup)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // A body that cannot be parsed, or parses without its response part,
                        // counts as a server error rather than as empty data.
                        AnchorGroupResponse result = JsonUtils.fromJson(body, AnchorGroupResponse.class);
                        if (result == null || result.getResponse() == null) {
                            failed("服务器错误，请稍后重试");
                            return;
                        }
                        // The indicator is hidden only on this path; the failure paths report
                        // through onRefreshFailed instead.
                        view.hideRefreshing();
                        view.showGroups(result);
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        // Shows the message supplied with the failure as it is.
                        failed(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        // A parse error and a network error each toast a fixed message of their
                        // own.
                        failed("服务器错误，请稍后重试");
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        failed("网络错误，请检查");
                    }
                });
    }

    /**
     * Shared failure path: marks the view as failed, then toasts msg through the application-wide
     * context rather than the page's.
     */
    private void failed(String msg) {
        view.onRefreshFailed();
        Toast.makeText(App.AppContext, msg, Toast.LENGTH_SHORT).show();
    }
}
