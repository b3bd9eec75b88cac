/*
 * Shared base callback for collection-related requests and, from the anchor presenter, its anchor
 * requests as well. Subclasses supply only onSuccess. Failure, parse error and network error each
 * show a Toast on the application context: the server message, or fixed text for the last two. uid
 * builds the clientid parameter in one place for all callers.
 */
package com.velnelor.zhongkao.module.collectbag;

import android.widget.Toast;

import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.prefs.AppPrefs;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收藏相关请求的回调：失败时提示服务器的msg或网络错误
 */
public abstract class CollectCallback extends StringCallback {

    /**
     * 登录用户的uid参数
     */
    public static String uid() {
        // Uses 0 as the default passed to get when no clientid is stored.
        return "" + AppPrefs.getInstance().get("clientid", 0);
    }

    @Override
    protected void onFailure(String body, Call call, Response response, String msg) {
        Toast.makeText(App.AppContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onParseError(String body, Call call, Response response, Exception e) {
        Toast.makeText(App.AppContext, "服务器错误，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onError(Call call, Response response, Exception e) {
        Toast.makeText(App.AppContext, "网络错误，请检查", Toast.LENGTH_SHORT).show();
    }
}
