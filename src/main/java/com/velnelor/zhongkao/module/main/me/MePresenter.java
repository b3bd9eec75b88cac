/*
 * Backs the "me" page. The user comes from a JSON string in prefs, while sign-in days and messages
 * come from POST requests carrying the client id. start loads only the message; user info and sign
 * days load when the view asks for them. Every request here uses QuietCallback, so a failure
 * leaves the view unchanged and only successes call back into it. logout clears stored user data
 * and then closes the view.
 */
package com.velnelor.zhongkao.module.main.me;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.MessageModel;
import com.velnelor.models.model.UserModel;
import com.velnelor.models.response.NowGetSignSumResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.api.MessageApi;
import com.velnelor.zhongkao.api.SignInApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.prefs.AppPrefs;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * “我的”页：登录用户、签到天数、未读的购买消息（类型1，小卖部），退出登录
 */
public class MePresenter implements MeContract.Presenter {

    // 购买到账的消息类型
    private static final int TYPE_BUY = 1;

    private final MeContract.View view;
    /**
     * One Gson instance parses the stored user, the sign-sum body and the message list.
     */
    private final Gson gson = new Gson();

    public MePresenter(MeContract.View view, Intent intent) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Only the purchase message is loaded here; the view triggers loadUserInfo and
        // loadSignDays itself.
        loadMessage();
    }

    @Override
    public void loadUserInfo() {
        // Read from the prefs key "gUser"; showUser is called only when parsing yields a user
        // object.
        UserModel user = gson.fromJson(AppPrefs.getInstance().getString("gUser", ""), UserModel.class);
        if (user != null) {
            view.showUser(user);
        }
    }

    @Override
    public void loadSignDays() {
        // Sends the stored client id as a string; a missing id is sent as "0".
        OkHttpUtils.post(SignInApi.nowGetSignSum)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .execute(new QuietCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // The parsed response value is the number of sign-in days passed to the
                        // view.
                        view.showSignDays(gson.fromJson(body, NowGetSignSumResponse.class).getResponse());
                    }
                });
    }

    /**
     * 取用户的消息，最新一条未读的购买消息交给页面
     */
    private void loadMessage() {
        OkHttpUtils.post(MessageApi.userMyMessage)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("mid", 0)
                .execute(new QuietCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // The body's response part, taken through JsonUtils.responseOf, is parsed
                        // as a list; the TypeToken keeps the element type for Gson.
                        List<MessageModel> messages = gson.fromJson(
                                JsonUtils.responseOf(body),
                                new TypeToken<List<MessageModel>>() {
                                }.getType());
                        // Stays null when the list is null, empty or has no unread purchase
                        // message.
                        MessageModel latest = null;
                        if (messages != null) {
                            for (MessageModel message : messages) {
                                // Keeps the unread type-1 message with the largest id. For
                                // example, unread purchase messages 5 and 9 plus a read one with
                                // id 12 yield 9.
                                if (message.getType() == TYPE_BUY && message.getIsRead() == 0
                                        && (latest == null || message.getId() > latest.getId())) {
                                    latest = message;
                                }
                            }
                        }
                        // Called even when nothing matched, so a null clears any message the view
                        // showed before.
                        view.showMessage(latest);
                    }
                });
    }

    @Override
    public void markAsRead(MessageModel message) {
        // The server is given the message's id and type along with the client id.
        OkHttpUtils.post(MessageApi.userReadMessage)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("mid", message.getId())
                .params("type", message.getType())
                .execute(new QuietCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // The view drops the message only after the server accepts the request; on
                        // failure it stays shown.
                        view.showMessage(null);
                    }
                });
    }

    /**
     * 清掉登录的用户（与旧版“我”页相同），关闭主页面；登录页已由页面打开
     */
    @Override
    public void logout() {
        // User data is cleared and gIsNewID set to false before the view closes, so the next
        // screen sees the logged-out state.
        AppConfig.getInstance().clearUserData();
        AppConfig.getInstance().setValue("gIsNewID", false);
        view.closeView();
    }

    @Override
    public void onEventComming(EventMessage event) {
        // Code 901 reloads the sign-in days; every other code is ignored.
        switch (event.getCode()) {
            // 学习小站里补签成功
            case 901:
                loadSignDays();
                break;
            default:
                break;
        }
    }

    /**
     * 这一页的请求失败时不提示，页面保持原样
     */
    private abstract static class QuietCallback extends StringCallback {
        /**
         * Leaves onSuccess abstract for each request and turns all three failure callbacks into
         * no-ops.
         */
        @Override
        protected void onFailure(String body, Call call, Response response, String msg) {
        }

        @Override
        protected void onParseError(String body, Call call, Response response, Exception e) {
        }

        @Override
        protected void onError(Call call, Response response, Exception e) {
        }
    }
}
