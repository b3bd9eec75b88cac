/*
 * Shows all wares in one discover column. The column id and an optional title come from the
 * Intent. loadData only applies that title and shows an empty list, so wares appear once refresh
 * fetches every column with one POST and picks the one whose id matches. The fetched title is used
 * only when the Intent gave none. Every failure, including a missing column, ends in showMessage.
 */
package com.velnelor.zhongkao.module.warelist;

import android.content.Intent;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.WareModel;
import com.velnelor.models.response.DiscoverWareInnerResponse;
import com.velnelor.models.response.DiscoverWareResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.api.WareApi;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发现页一个栏目的全部内容：Intent 的 id（栏目）和 title，从 discover_ware 中取出该栏目
 */
public class WareListPresenter implements WareListContract.Presenter {

    private WareListContract.View2 view;
    /**
     * 0 when the Intent is null or carries no "id".
     */
    private int columnId;
    private String title;

    public WareListPresenter(WareListContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // A null Intent is allowed and leaves the id 0 and the title null.
        columnId = intent == null ? 0 : intent.getIntExtra("id", 0);
        title = intent == null ? null : intent.getStringExtra("title");
        view.setPresenter(this);
    }

    @Override
    public void loadData() {
        // A null title leaves the title for refresh to fill from the fetched column.
        if (title != null) {
            view.setTitleText(title);
        }
        // Starts empty; content arrives only through refreshWares.
        view.showWares(new ArrayList<WareModel>());
    }

    @Override
    public void refresh() {
        // Fetches all columns and sends the stored client id, "0" when none is stored.
        OkHttpUtils.post(WareApi.discoverWare)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        DiscoverWareResponse result = JsonUtils.fromJson(body, DiscoverWareResponse.class);
                        // A null result or null response falls through to the same "栏目不存在" message
                        // as a column that is not found.
                        if (result != null && result.getResponse() != null) {
                            for (DiscoverWareInnerResponse column : result.getResponse()) {
                                // The first column whose id matches wins. For example, with
                                // columnId 4 and columns 2, 4, 9, the loop stops at the second.
                                if (column.getId() == columnId) {
                                    // The Intent's title takes precedence; the server's title
                                    // fills in only when the Intent had none.
                                    if (title == null) {
                                        view.setTitleText(column.getTitle());
                                    }
                                    // A null ware list becomes an empty list, so the view never
                                    // receives null.
                                    view.refreshWares(column.getWareList() == null ? new ArrayList<WareModel>() : column.getWareList());
                                    // Returning here skips the not-found message below.
                                    return;
                                }
                            }
                        }
                        view.showMessage("栏目不存在");
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        // Shows the message supplied with the failure as it is.
                        view.showMessage(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        view.showMessage("服务器错误，请稍后重试");
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        view.showMessage("网络错误，请检查");
                    }
                });
    }

    /**
     * Events are accepted and ignored.
     */
    @Override
    public void onEventComming(EventMessage event) {
    }
}
