/*
 * Hosts the main screen by placing MainFragment in the content container and wiring a
 * MainPresenter to it. Most of onCreate runs one-time migration steps guarded by boolean flags in
 * AppCache, then starts several background POST requests (config, device check, pop window, user
 * info) whose callbacks write their results back into AppCache keys. AppCache is the shared state
 * for everything here: the client id, the stored user JSON, VIP status and several per-day date
 * stamps. Date-string comparisons limit the device check, update dialog and VIP check to one run
 * per day. The VIP status from either the user-info or VIP request feeds updateVipStatus, which
 * changes player speed.
 */
package com.velnelor.zhongkao.module.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.fbmodule.base.AppCache;
import com.fbmodule.base.BaseApplication;
import com.fbmodule.base.analytics.Analytics;
import com.fbmodule.base.api.CollectApi;
import com.fbmodule.base.api.ConfigApi;
import com.fbmodule.base.api.PopWinApi;
import com.fbmodule.base.api.UserApi;
import com.fbmodule.base.event.EventDispatcher;
import com.fbmodule.base.http.HttpClient;
import com.fbmodule.base.http.cache.CacheMode;
import com.fbmodule.base.http.callback.StringCallback;
import com.fbmodule.base.http.request.PostRequest;
import com.fbmodule.base.route.page.MainPage;
import com.fbmodule.base.route.service.ServiceLoader;
import com.fbmodule.base.ui.activity.NewBaseMusicBarActivity;
import com.fbmodule.base.ui.dialog.PopWinDialog;
import com.fbmodule.base.ui.dialog.UpdateAppDialog;
import com.fbmodule.base.utils.ActivityUtils;
import com.fbmodule.base.utils.DateUtils;
import com.fbmodule.base.utils.DeviceUtils;
import com.fbmodule.base.utils.GradeUpdateHelper;
import com.fbmodule.base.utils.HashUtils;
import com.fbmodule.base.utils.JsonUtils;
import com.fbmodule.base.utils.StatusBarUtils;
import com.fbmodule.basemodels.model.ActionLogListModel;
import com.fbmodule.basemodels.model.UserModel;
import com.fbmodule.basemodels.model.UserVipModel;
import com.fbmodule.basemodels.response.BaseResponse;
import com.fbmodule.basemodels.response.ConfigResponse;
import com.fbmodule.basemodels.response.PopWinResponse;
import com.fbmodule.basemodels.response.UserInfoResponse;
import com.fbmodule.basemodels.response.UserVipResponse;
import com.fbmodule.functiondatabase.manager.DataTransferManager;
import com.fbmodule.functionpay.rawpay.RawPay;
import com.fbmodule.functionplayer.player.PlayerManager;
import com.fbmodule.functionplayer.player.PlayerSettings;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主页面
 */
public class MainActivity extends NewBaseMusicBarActivity implements MainPage {
    /**
     * Either restored from the fragment manager or newly added in onCreate; the back key is
     * forwarded to it while it is non-null.
     */
    private MainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.jude.swipbackhelper.b.a(this).b(false);
        // Looking up the existing fragment first keeps a recreated activity from adding a second
        // MainFragment on top of the one the fragment manager already restored.
        fragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.view_content);
        if (fragment == null) {
            fragment = MainFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.view_content);
        }
        // The presenter is constructed with the fragment and launch intent, and no reference to it
        // is kept in this class.
        new MainPresenter(fragment, getIntent());

        // When this flag is set, the data transfer runs, web caches are cleared, and both transfer
        // flags are reset to false, so the block runs at most once until something sets the flag
        // again.
        boolean isNeedUpe = (boolean) AppCache.getInstance().get("CK_HASTO_TRANSFER_COLLECT_DATA_V2", false);
        if (isNeedUpe) {
            new DataTransferManager(App.AppContext).transfer();
            clearWebCache();
            AppCache.getInstance().put("CK_HASTO_TRANSFER_DOWNLOAD_DATA", false);
            AppCache.getInstance().put("CK_HASTO_TRANSFER_COLLECT_DATA_V2", false);
        }

        //上报 ClientId
        boolean isCollect = (boolean) AppCache.getInstance().get("CK_HASTO_TRANSFER_COLLECT_DATA", false);
        // The flag is cleared right after the report request is started, not in its callback, so
        // the report is sent once whatever the request's outcome.
        if (isCollect) {
            reportClientId();
            AppCache.getInstance().put("CK_HASTO_TRANSFER_COLLECT_DATA", false);
        }
        StatusBarUtils.init(this, false);

        // Each of these calls starts an asynchronous request, so their callbacks can arrive in any
        // order and none of them waits on another.
        loadConfig();
        checkDevice();

        //显示弹窗
        showPopWin();
        refreshUserInfo();

        // DeviceUtils.isPushSupported() alone decides which of the two a_2 entry points is called;
        // the supported path also receives this activity.
        if (DeviceUtils.isPushSupported()) {
            com.norveto.one.push.a_2.a(this);
        } else {
            com.norveto.one.push.a_2.a();
        }
    }

    @Override
    protected boolean setShowMusicBar() {
        // Returning true asks the base activity to show its music bar on this screen.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Running in onResume lets each return to this screen re-check VIP status, while the date
        // stamp inside checkVip keeps the network call to once per day.
        checkVip();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to the fragment, and its return value decides whether the event is
        // consumed; other keys fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
            return fragment.onBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The shared player is released before the base teardown so playback stops with the main
        // screen.
        PlayerManager.getInstance().release();

        super.onDestroy();
    }

    //检查校验标志，每天一次
    private void checkDevice() {
        // Concatenating with an empty string turns the stored value into text; a missing key
        // yields an empty string, which never equals today's day string, so the first launch
        // always checks.
        String lastCheckTime = "" + AppCache.getInstance().get("CK_CHECK_DEVICE_TIME", "");
        // Captured before the request and final so the callback can store it; a reply that arrives
        // on a later day still records the day the check began.
        final String today = DateUtils.getCurrentDay();
        //是否需要
        boolean needUpdate = !lastCheckTime.equals(today);
        if (needUpdate) {
            // The client id defaults to 0 when none is stored, so the request is sent with uid "0"
            // in that case.
            PostRequest request = (PostRequest) HttpClient.post(UserApi.CHECK_DEVICE)
                    .params("uid", "" + AppCache.getInstance().get("clientid", 0), new boolean[0]);
            request.execute(new StringCallback() {
                // Only success moves the date stamp forward; every failure path is empty, so the
                // stamp stays old and the next launch tries again.
                @Override
                protected void onSuccess(String s, Call call, Response response) {
                    //更新校验时间
                    AppCache.getInstance().put("CK_CHECK_DEVICE_TIME", today);
                }

                @Override
                protected void onParseError(String s, Call call, Response response, Exception e) {

                }

                @Override
                protected void onFailure(String s, Call call, Response response, String errorCode) {

                }

                @Override
                protected void onError(Call call, Response response, Exception e) {

                }
            });
        }
    }

    //清除网页缓存
    private void clearWebCache() {
        // All steps share one try block, so an exception in any step silently skips the steps
        // after it.
        try {
            // Cookies are removed from both the platform WebView stack and the
            // com.tencent.smtt.sdk stack, each through its own CookieSyncManager and
            // CookieManager.
            CookieSyncManager.createInstance(App.AppContext);
            CookieManager.getInstance().removeAllCookie();
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(App.AppContext);
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
            App.AppContext.deleteDatabase("webview.db");
            App.AppContext.deleteDatabase("webviewCache.db");
            // Throwaway WebView instances exist only to call clearCache(true), which also clears
            // disk-cached files for that stack.
            new WebView(App.AppContext).clearCache(true);
            new com.tencent.smtt.sdk.WebView(App.AppContext).clearCache(true);
        } catch (Exception ex) {

        }
    }

    private void reportClientId() {
        // Sent without reacting to its result: all four callbacks are empty.
        PostRequest request = (PostRequest) HttpClient.post(CollectApi.TRANSFER_COLLECT)
                .params("uid", "" + AppCache.getInstance().get("clientid", 0), new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            protected void onSuccess(String s, Call call, Response response) {

            }

            @Override
            protected void onParseError(String s, Call call, Response response, Exception e) {

            }

            @Override
            protected void onFailure(String s, Call call, Response response, String errorCode) {

            }

            @Override
            protected void onError(Call call, Response response, Exception e) {

            }
        });
    }

    private void showPopWin() {
        String url = PopWinApi.POPWIN;
        final PostRequest request = (PostRequest) ((PostRequest) HttpClient.post(url)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("uid", "" + AppCache.getInstance().get("clientid", 0), new boolean[0]));
        request.execute(new StringCallback() {
            @Override
            protected void onSuccess(String s, Call call, Response response) {
                PopWinResponse resp = JsonUtils.fromJson(s, PopWinResponse.class);
                // Any missing level of the response means no pop window is configured, so nothing
                // is shown and no counters change.
                if (resp == null || resp.getData() == null || resp.getData().getPopWin() == null) {
                    return;
                }
                // A different pop window id resets the stored counters. Example: stored id 0,
                // server id 7 → id becomes 7, both counts become 0 and the last-show date is
                // emptied.
                if ((int) AppCache.getInstance().get("CK_COMMONNET_DIALOG_ID", 0) != resp.getData().getPopWin().getId()) {
                    AppCache.getInstance().put("CK_COMMONNET_DIALOG_ID", resp.getData().getPopWin().getId());
                    AppCache.getInstance().put("CK_COMMONNET_DIALOG_TODAY_SHOWTIMES", 0);
                    AppCache.getInstance().put("CK_COMMONNET_DIALOG_TOTAL_SHOWTIMES", 0);
                    AppCache.getInstance().put("CK_COMMONNET_DIALOG_LAST_SHOW_DATE", "");
                }

                String lastShowDate = (String) AppCache.getInstance().get("CK_COMMONNET_DIALOG_LAST_SHOW_DATE", "");
                String todayDateString = DateUtils.getToday();
                // A new day resets only the daily count; the total count carries over.
                if (!lastShowDate.equals(todayDateString)) {
                    AppCache.getInstance().put("CK_COMMONNET_DIALOG_LAST_SHOW_DATE", todayDateString);
                    AppCache.getInstance().put("CK_COMMONNET_DIALOG_TODAY_SHOWTIMES", 0);
                }
                int todayTimes = (int) AppCache.getInstance().get("CK_COMMONNET_DIALOG_TODAY_SHOWTIMES", 0);
                int totalTimes = (int) AppCache.getInstance().get("CK_COMMONNET_DIALOG_TOTAL_SHOWTIMES", 0);
                // 总次数上限为 -1 表示不限
                if (((resp.getData().getPopWin().getTotalLimit() != -1 && resp.getData().getPopWin().getTotalLimit() > totalTimes)
                        || resp.getData().getPopWin().getTotalLimit() == -1)
                        && resp.getData().getPopWin().getDailyLimit() > todayTimes) {
                    PopWinDialog dialog = new PopWinDialog(MainActivity.this, resp.getData().getPopWin(), new PopWinDialog.Listener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                    // Counters go up as soon as show() is called, so the limits count shows rather
                    // than user actions; both listener methods are empty.
                    AppCache.getInstance().put("CK_COMMONNET_DIALOG_TODAY_SHOWTIMES", todayTimes + 1);
                    AppCache.getInstance().put("CK_COMMONNET_DIALOG_TOTAL_SHOWTIMES", totalTimes + 1);

                    // The pop window id is logged under the "audio_id" key with type 1.
                    Analytics.getInstance().logEvent("popwin", "type", 1, "audio_id", resp.getData().getPopWin().getId());
                }
            }

            @Override
            protected void onParseError(String s, Call call, Response response, Exception e) {

            }

            @Override
            protected void onFailure(String s, Call call, Response response, String errorCode) {

            }

            @Override
            protected void onError(Call call, Response response, Exception e) {

            }
        });
    }

    private void loadConfig() {
        // The config URL is also used as the cache key for this request.
        PostRequest request = (PostRequest) ((PostRequest) HttpClient.post(ConfigApi.CONFIG)
                .cacheKey(ConfigApi.CONFIG))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.execute(new StringCallback() {
            @Override
            protected void onSuccess(String s, Call call, Response response) {
                ConfigResponse resp = JsonUtils.fromJson(s, ConfigResponse.class);
                // Only the parsed response is null-checked; every step below reads resp.getData()
                // directly.
                if (resp != null) {
                    //更新线上字符串和数组
                    AppCache.onlineStrings = resp.getData().getOnlineStrings();
                    AppCache.onlineArrays = resp.getData().getOnlineArrays();

                    //保存服务端谷歌链接地址
                    String remoteGooglePdf = resp.getData().getGooglePdf();
                    AppCache.getInstance().put("CK_REMOTE_GOOGLEPDF", remoteGooglePdf);

                    int openFansParty = resp.getData().getFansParty();
                    AppCache.getInstance().put("isOpenFansParty", openFansParty);

                    //是否支持网页支付
                    boolean javascriptpay = resp.getData().getOpenJs() != 0;
                    boolean h5pay = resp.getData().getH5Pay() != 0;
                    AppCache.getInstance().put("CK_IS_OPEN_JS", javascriptpay);
                    AppCache.getInstance().put("CK_IS_OPEN_H5PAY", h5pay);

                    //保存客户端日志标签列表
                    ActionLogListModel logList = resp.getData().getActionLogList();
                    // The action-log list is serialized back to JSON so it can be stored as a
                    // single string value.
                    Gson gson = new Gson();
                    String logStr = gson.toJson(logList);
                    AppCache.getInstance().put("CK_ACTIONLOGLIST", logStr);
                    AppCache.getInstance().put("CK_COMPANY_NAME", resp.getData().getCompanyName());

                    // The "start" event is logged only after a successful config response.
                    Analytics.getInstance().logEvent("start");

                    ServiceLoader.getInstance().load(BaseApplication.AppContext, "MOBILEAPP_SEARCH");

                    // The grade dialog appears only when the server flag is 1 and the local flag
                    // is still false; this method never sets that local flag.
                    if (resp.getData().getUpdateGrade() == 1) {
                        boolean hasUpDataFen = (boolean) AppCache.getInstance().get("CK_HAS_UPDATE_GRADE_2017", false);
                        if (!hasUpDataFen) {
                            GradeUpdateHelper.getInstance().showDialog(MainActivity.this);
                        }
                    }
                    // The update dialog also needs a stored user whose grade is exactly 2002; with
                    // no stored user JSON it is skipped.
                    if (resp.getData().getShowAppUpdate() == 1) {
                        String gUserJson = (String) AppCache.getInstance().get("gUser", "");
                        if (gUserJson != null && !gUserJson.equals("")) {
                            UserModel gUser = new Gson().fromJson(gUserJson, UserModel.class);
                            if (gUser != null && gUser.getGrade() == 2002) {
                                showUpdateDialog();
                            }
                        }
                    }
                }
            }

            @Override
            protected void onParseError(String s, Call call, Response response, Exception e) {

            }

            @Override
            protected void onFailure(String s, Call call, Response response, String errorCode) {

            }

            @Override
            protected void onError(Call call, Response response, Exception e) {

            }
        });
    }

    private void refreshUserInfo() {
        String str = (String) AppCache.getInstance().get("gUser", "");
        // An empty stored user string takes the else branch and dispatches event 1001 without
        // contacting the server.
        if (str != null && !str.equals("")) {
            UserModel userModel = JsonUtils.parse(str, UserModel.class);
            if (userModel != null) {
                String password = null;
                if (userModel != null && userModel.getPassword() != null) {
                    // A stored password is hashed, prefixed with a fixed string and hashed again
                    // before it is sent; with no stored password the parameter is sent as null.
                    password = HashUtils.hash("SALT_PLACEHOLDER" + HashUtils.hash(userModel.getPassword()));
                }
                // Final copy so the callback can tell whether a password was sent.
                final String hashedPassword = password;
                PostRequest req = (PostRequest) ((PostRequest) HttpClient.post(UserApi.USER_INFO).params("uid", "" + AppCache.getInstance().get("clientid", 0), new boolean[0])
                        .params("password", password, new boolean[0]));
                req.execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String s, Call call, Response response) {
                        //对比sex Birthday 信息，有变更则再次保存更新
                        UserInfoResponse userInfoResponse = JsonUtils.fromJson(s, UserInfoResponse.class);
                        if (userInfoResponse != null) {
                            UserModel respUser = userInfoResponse.getData().getUser();
                            if (respUser == null) {
                                return;
                            }
                            // The user is parsed again from the cache, not reused from the outer
                            // variable, so the copy that gets updated is the one stored when the
                            // reply arrives.
                            UserModel user = JsonUtils.parse(AppCache.getInstance().get("gUser", "").toString(), UserModel.class);
                            // The server's VIP value is cached and passed to updateVipStatus, as
                            // checkVip also does.
                            AppCache.getInstance().put("CK_IS_VIP", respUser.getVip());
                            updateVipStatus(respUser.getVip());

                            // Sex and birthday are copied only when the local user has no
                            // birthday, then saved and announced with event 200027; an existing
                            // local birthday is never overwritten.
                            if (user.getBirthday() == null && respUser.getBirthday() != null) {
                                user.setSex(respUser.getSex());
                                user.setBirthday(respUser.getBirthday());
                                AppCache.getInstance().put("gUser", JsonUtils.toJson(user));
                                EventDispatcher.dispatch(200027);
                            }

                            com.c.a.b.c("" + user.getId());

                            // When no password was sent, the password returned by the server is
                            // saved into the stored user.
                            if (hashedPassword == null) {
                                user.setPassword(userInfoResponse.getData().getUser().getPassword());
                                AppCache.getInstance().put("gUser", JsonUtils.toJson(user));
                            }

                            if (respUser != null) {
                                // A grade mismatch only shows the grade dialog; the stored user's
                                // grade is left unchanged here.
                                if (user.getGrade() != respUser.getGrade()) {
                                    GradeUpdateHelper.getInstance().showDialog(MainActivity.this);
                                }
                            }

                            // RawPay is enabled only when the server returns exactly 1; any other
                            // value disables it.
                            if (userInfoResponse.getData().getRawPay() == 1) {
                                RawPay.setEnabled(true);
                            } else {
                                RawPay.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    protected void onParseError(String s, Call call, Response response, Exception e) {

                    }

                    @Override
                    protected void onFailure(String s, Call call, Response response, String errorCode) {
                        // A server error code of "1005" leads to the same event 1001 as having no
                        // stored user.
                        BaseResponse baseResponse = JsonUtils.fromJson(s, BaseResponse.class);
                        if (baseResponse.getCode().equals("1005")) {
                            EventDispatcher.dispatch(1001);
                        }
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {

                    }
                });
            }
        } else {
            EventDispatcher.dispatch(1001);
        }
    }

    private void showUpdateDialog() {
        String today = DateUtils.getToday();
        String lastShowTime = (String) AppCache.getInstance().get("CK_LAST_SHOW_UPDATEGKFB_DIALOG_TIME", "");
        // A null stored value is treated like a different day, so the dialog is shown.
        if (lastShowTime == null || (!today.equals(lastShowTime))) {
            UpdateAppDialog updateDialog = new UpdateAppDialog(this, "https://downloads.example/apk/app_update.apk");
            updateDialog.show();
            // The date is stored right after show(), so the dialog appears at most once per day
            // whatever the user chooses.
            AppCache.getInstance().put("CK_LAST_SHOW_UPDATEGKFB_DIALOG_TIME", today);
        }
    }

    private void checkVip() {
        String today = DateUtils.getToday();
        String lastCheckTime = (String) AppCache.getInstance().get("CK_LAST_CHECK_VIP_TIME", "");
        // The date stamp is written only on success, so after a failure the check runs again on
        // the next resume.
        if (lastCheckTime == null || !today.equals(lastCheckTime)) {
            // This request sends the client id under "user_id", not "uid" as the other requests
            // do.
            PostRequest req = (PostRequest) HttpClient.post(UserApi.USER_VIP).params("user_id", "" + AppCache.getInstance().get("clientid", 0), new boolean[0]);
            req.execute(new StringCallback() {
                @Override
                protected void onSuccess(String s, Call call, Response response) {
                    UserVipResponse resp = JsonUtils.fromJson(s, UserVipResponse.class);
                    if (resp != null) {
                        UserVipModel vip = resp.getData();
                        // Like refreshUserInfo, this caches the VIP value and updates player
                        // speed; event 200032 is then dispatched.
                        AppCache.getInstance().put("CK_IS_VIP", vip.getVip());
                        updateVipStatus(vip.getVip());
                        AppCache.getInstance().put("CK_LAST_CHECK_VIP_TIME", today);
                        EventDispatcher.dispatch(200032);
                    }
                }

                @Override
                protected void onFailure(String s, Call call, Response response, String errorCode) {
                    // All three failure paths log the same message and leave the date stamp
                    // unchanged.
                    com.orhanobut.logger.f.a("获取Vip信息失败");
                }

                @Override
                protected void onParseError(String s, Call call, Response response, Exception e) {
                    com.orhanobut.logger.f.a("获取Vip信息失败");
                }

                @Override
                protected void onError(Call call, Response response, Exception e) {
                    com.orhanobut.logger.f.a("获取Vip信息失败");
                }
            });
        }
    }

    private void updateVipStatus(int vipStatus) {
        // Any status other than 1 forces playback speed back to 1.0f; a status of 1 keeps whatever
        // speed is set. Example: status 0 → speed 1.0f; status 1 → unchanged.
        if (vipStatus != 1) {
            PlayerSettings.setSpeed(1.0f);
        }
    }
}
