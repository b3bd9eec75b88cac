/*
 * Presenter for the fans-party screen of the anchor id from the Intent. refresh posts one request.
 * On success it shows the content and then ends the loading state. Every failure goes through
 * failed, which always shows a Toast and then picks a view state based on whether content has ever
 * loaded. loaded is the only state shared between refresh and failed.
 */
package com.velnelor.zhongkao.module.anchor.fansparty;

import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.response.FansPartyResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.AnchorApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 粉丝会：Intent 的 anchorid（没有时为默认的粉丝会），anchor_fansparty 带上用户是否已入会。
 * 取到后显示内容（showError 结束加载状态）；还没有内容时失败显示无网络，点击重试
 */
public class FansPartyPresenter implements FansPartyContract.Presenter {

    private FansPartyContract.View view;
    private int anchorId;
    /**
     * Becomes true after the first successful load and is never reset, so it separates the first
     * load from later refreshes.
     */
    private boolean loaded = false;

    public FansPartyPresenter(FansPartyContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // With no Intent or no extra, the anchor id is 0, and 0 is sent as anchor_id.
        anchorId = intent == null ? 0 : intent.getIntExtra("anchorid", 0);
        view.setPresenter(this);
    }

    @Override
    public void refresh() {
        // Only the first load shows the loading state; later refreshes keep the current content on
        // screen.
        if (!loaded) {
            view.showLoading2();
        }
        OkHttpUtils.post(AnchorApi.anchorFansParty)
                .params("anchor_id", anchorId)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        FansPartyResponse result = JsonUtils.fromJson(body, FansPartyResponse.class);
                        if (result == null || result.getResponse() == null) {
                            // A missing response counts as a failure, so it follows the same empty
                            // or error path.
                            failed("粉丝会不存在");
                            return;
                        }
                        loaded = true;
                        view.showFansParty(result.getResponse());
                        view.showError();
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        failed(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        failed("服务器错误，请稍后重试");
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        failed("网络错误，请检查");
                    }
                });
    }

    /**
     * Example: if the first refresh fails, loaded is still false and showEmpty is called. If one
     * refresh succeeds and a later one fails, showError is called and the shown party stays.
     */
    private void failed(String msg) {
        Toast.makeText(App.AppContext, msg, Toast.LENGTH_SHORT).show();
        if (loaded) {
            view.showError();
        } else {
            view.showEmpty();
        }
    }
}
