/*
 * Fetches the avatar circles for the current clientid and sets the chosen one on the server. start
 * gives the view an empty list so it can build its list before refresh supplies the fetched
 * circles through updateCircles. saveCircle shows loading, posts the circle id, stores the
 * returned circle address and calls registerEventBus. Both reply callbacks hide the loading
 * indicator.
 */
package com.velnelor.zhongkao.module.editinfo.fanscircle;

import android.content.Intent;

import com.google.common.base.Preconditions;
import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.FansCircleModel;
import com.velnelor.models.response.FansCircleGetResponse;
import com.velnelor.models.response.FansCircleListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.FansCircleApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.util.MessageCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 头像框：用户所在粉丝会的头像框列表；保存时设置所选的（没选为不用），头像框地址存入CK_USER_AVATAR_CIRCLE，然后关闭页面
 */
public class FansCirclePresenter implements FansCircleContract.Presenter {

    private final FansCircleContract.View2 view;

    public FansCirclePresenter(FansCircleContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showCircles(new ArrayList<FansCircleModel>());
    }

    @Override
    public void refresh() {
        OkHttpUtils.post(FansCircleApi.fansCircleList)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .execute(new MessageCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        FansCircleListResponse result = JsonUtils.fromJson(body, FansCircleListResponse.class);
                        // A missing or unparsable reply becomes an empty list, so the view is
                        // always given a non-null list.
                        List<FansCircleModel> circles = result == null || result.getResponse() == null
                                ? new ArrayList<FansCircleModel>() : result.getResponse();
                        // Replaces the empty list that start handed to the view.
                        view.updateCircles(circles);
                    }

                    @Override
                    protected void onMessage(String msg) {
                        view.showMessage(msg);
                    }
                });
    }

    @Override
    public void saveCircle(FansCircleModel circle) {
        view.showLoading();
        // A null circle is sent as id 0, which is how "no circle" reaches the server.
        OkHttpUtils.post(FansCircleApi.fansCircleSet)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("circle_id", circle == null ? 0 : circle.getId())
                .execute(new MessageCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        view.hideLoading();
                        FansCircleGetResponse result = JsonUtils.fromJson(body, FansCircleGetResponse.class);
                        // An unparsable reply stores an empty string, which clears any saved
                        // circle address.
                        AppPrefs.getInstance().put("CK_USER_AVATAR_CIRCLE", result == null ? "" : result.getResponse());
                        view.showMessage("设置成功");
                        view.registerEventBus();
                    }

                    @Override
                    protected void onMessage(String msg) {
                        view.hideLoading();
                        view.showMessage(msg);
                    }
                });
    }
}
