/*
 * Turns each of StringCallback's three failure callbacks into one onMessage call carrying a text
 * to show, so a subclass writes only onMessage for failures.
 */
package com.velnelor.zhongkao.util;

import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 失败时只要一句提示的回调：服务器的msg、服务器出错（sever_internal_error）或网络不可用（no_network）都交给onMessage
 */
public abstract class MessageCallback extends StringCallback {

    protected abstract void onMessage(String msg);

    @Override
    protected void onFailure(String body, Call call, Response response, String msg) {
        onMessage(msg);
    }

    @Override
    protected void onParseError(String body, Call call, Response response, Exception e) {
        // Parse errors and onError show fixed resource strings, while onFailure passes msg on
        // unchanged.
        onMessage(App.AppContext.getString(R.string.sever_internal_error));
    }

    @Override
    protected void onError(Call call, Response response, Exception e) {
        onMessage(App.AppContext.getString(R.string.no_network));
    }
}
