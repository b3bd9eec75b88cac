/*
 * Shows a store page in a YouzanBrowser inside a toolbar fragment. When the page raises an auth
 * event, the fragment posts to a user-token endpoint with the stored user's profile if logged in,
 * or to a guest-token endpoint otherwise. It then builds a YouzanToken from the response and syncs
 * it into the browser on the main thread. Page start, page finish and error are each reported to
 * analytics at most once per fragment instance. Back navigation first steps back through the page
 * history, and only when none is left posts an event and finishes the host activity.
 */
package com.velnelor.zhongkao.module.youzan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.UserModel;
import com.velnelor.models.response.YouzanTokenResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.JsonCallback;
import com.velnelor.okhttputils.request.PostRequest;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.YouzanApi;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.util.Analytics;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanWebViewClient;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YouzanFragment extends BaseToolbarFragment
        implements YouzanContract.View2{
    private YouzanContract.Presenter presenter;
    private YouzanBrowser browser;
    /**
     * Each flag lets its analytics event fire only on the first callback, though the WebView
     * repeats these callbacks for every page load.
     */
    private boolean pageStartedReported = false;
    private boolean pageFinishedReported = false;
    private boolean errorReported = false;

    public static YouzanFragment newInstance() {
        return new YouzanFragment();
    }

    @Override
    public void setPresenter(YouzanContract.Presenter presenter) {
        // A null presenter fails here at setup with a NullPointerException instead of later in
        // initView.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Despite the name, this only finishes the host activity; both back paths call it once the
     * browser has no page history left.
     */
    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void initView(View view) {
        titleText.setText("小卖部");
        browser = (YouzanBrowser) view.findViewById(R.id.webview_youzan_webview);
        // Fixing text zoom at 100 keeps the page text from scaling with the system font size
        // setting.
        browser.getSettings().setTextZoom(100);

        // The SDK raises this when the page needs authorization; isLoggedIn selects which token
        // endpoint is called.
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(View webView, boolean isLoggedIn) {
                // 携带用户信息请求授权
                if (isLoggedIn) {
                    // The signed-in user is kept as JSON under "gUser" and parsed back to fill the
                    // token request fields.
                    String userString = (String) AppPrefs.getInstance().getString("gUser", "");
                    UserModel user = new Gson().fromJson(userString, UserModel.class);
                    PostRequest request = OkHttpUtils.post(YouzanApi.youzanUserToken)
                            .params("uid", user.getId())
                            .params("nick_name", user.getDisplayName())
                            .params("telephone", user.getPhone())
                            .params("avatar", user.getAvatar())
                            .params("gender", user.getGender() == 0 ? 1 : 0);
                    // The request completes asynchronously, and the three error callbacks do
                    // nothing, so a failed request leaves the browser without a synced token.
                    request.execute(new JsonCallback() {
                        @Override
                        protected void onSuccess(String s, Call call, Response response) {
                            YouzanTokenResponse youzanTokenResponse = JsonUtils.fromJson(s, YouzanTokenResponse.class);
                            if (youzanTokenResponse != null) {
                                // The SDK token is built from a JSON object with exactly these
                                // three keys, copied from the response data.
                                final JSONObject object = new JSONObject();
                                try {
                                    object.put("access_token", youzanTokenResponse.getData().getAccessToken());
                                    object.put("cookie_key", youzanTokenResponse.getData().getCookieKey());
                                    object.put("cookie_value", youzanTokenResponse.getData().getCookieValue());

                                    final YouzanToken youzanToken = new YouzanToken(object);
                                    // Posting to the main looper makes browser.sync run on the UI
                                    // thread, whichever thread delivers this callback, since
                                    // WebView methods must be called from the UI thread.
                                    Handler handler1 = new Handler(Looper.getMainLooper());
                                    handler1.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 更新授权
                                            browser.sync(youzanToken);
                                        }
                                    });
                                } catch (JSONException e) {
                                    // A JSON error only prints the stack trace, and no token is
                                    // synced.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        protected void onErrorMessage(String s, Call call, Response response, String s1) {

                        }

                        @Override
                        protected void onErrorException(String s, Call call, Response response, Exception e) {

                        }

                        @Override
                        protected void onFailure(Call call, Response response, Exception e) {

                        }
                    });
                } else {
                    // 不带用户信息请求授权
                    PostRequest request = OkHttpUtils.post(YouzanApi.youzanGuestToken);
                    // The guest path sends no parameters but handles the response exactly as the
                    // logged-in path does.
                    request.execute(new JsonCallback() {
                        @Override
                        protected void onSuccess(String s, Call call, Response response) {
                            YouzanTokenResponse youzanTokenResponse = JsonUtils.fromJson(s, YouzanTokenResponse.class);
                            if (youzanTokenResponse != null) {
                                final JSONObject object = new JSONObject();
                                try {
                                    object.put("access_token", youzanTokenResponse.getData().getAccessToken());
                                    object.put("cookie_key", youzanTokenResponse.getData().getCookieKey());
                                    object.put("cookie_value", youzanTokenResponse.getData().getCookieValue());

                                    final YouzanToken youzanToken = new YouzanToken(object);
                                    Handler handler1 = new Handler(Looper.getMainLooper());
                                    handler1.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 更新授权
                                            browser.sync(youzanToken);
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        protected void onErrorMessage(String s, Call call, Response response, String s1) {

                        }

                        @Override
                        protected void onErrorException(String s, Call call, Response response, Exception e) {

                        }

                        @Override
                        protected void onFailure(Call call, Response response, Exception e) {

                        }
                    });
                }
            }
        });
        // Chooser intents from the page are launched for a result, which onActivityResult hands
        // back to the browser. An ActivityNotFoundException is declared and propagates out of call.
        browser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View webView, Intent intent, int requestCode)
                    throws ActivityNotFoundException {
                startActivityForResult(intent, requestCode);
            }
        });

        // Each override in this client calls super first, so the SDK client's behaviour is kept
        // and the load analytics are added on top.
        browser.setWebViewClient(new LoadingWebViewClient());

        // Called last so the browser, both event subscriptions and the client are in place before
        // the presenter acts.
        presenter.start();
    }

    /**
     * Reports under "store_loading" with type 1 for the first page start, 2 for the first page
     * finish and 3 for the first error.
     */
    private class LoadingWebViewClient extends YouzanWebViewClient {
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // In this callback signature, s is the error description and is sent as "error"; s1,
            // the failing URL, is not reported.
            super.onReceivedError(webView, i, s, s1);
            if (!errorReported) {
                errorReported = true;
                Analytics.getInstance().trackEvent(
                        "store_loading",
                        "type", 3,
                        "error", s
                );
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (!pageStartedReported) {
                pageStartedReported = true;
                Analytics.getInstance().trackEvent(
                        "store_loading",
                        "type", 1
                );
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (!pageFinishedReported) {
                pageFinishedReported = true;
                Analytics.getInstance().trackEvent(
                        "store_loading",
                        "type", 2
                );
            }
        }
    }

    @Override
    protected void goBack() {
        // pageGoBack returns false when there is no earlier page, and only then are event 200003
        // posted and the activity closed.
        if (!browser.pageGoBack()) {
            EventBus.post(200003);
            registerEventBus();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_youzan;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void loadUrl(String url) {
        browser.loadUrl(url);
    }

    /**
     * Same steps as goBack, but the constant true return lets YouzanActivity report the back key
     * as handled.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (!browser.pageGoBack()) {
            EventBus.post(200003);
            registerEventBus();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the browser, using the requestCode the chooser event
        // supplied; cancelled picks are dropped.
        if (resultCode == Activity.RESULT_OK) {
            browser.receiveFile(requestCode, data);
        }
    }
}
