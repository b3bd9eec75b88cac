// Stand-in for the QQ Connect SDK (Tencent open SDK), which is not served. getUserInfo() fetches nothing: it reports
// the profile of the token's user (nickname derived from the openid, gender unknown, no avatar) to the IUiListener
// on the main looper, or an error when the token holds no valid session.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!token.isSessionValid()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(100030, "no valid session", null));
                }
            });
            return;
        }
        String openId = token.getOpenId();
        final JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("msg", "");
            json.put("nickname", "QQ用户" + openId.substring(openId.length() - 6));
            json.put("gender", "");
            json.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(json);
            }
        });
    }
}
