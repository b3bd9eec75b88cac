/*
 * Base activity that signs users in with QQ, Sina Weibo or WeChat, then submits the third-party
 * identity to the app's own login through loginUser. QQ uses the Tencent SDK when the QQ app is
 * installed and ShareSDK otherwise; Weibo and WeChat always go through ShareSDK via
 * authenticatePlatform. SDK callbacks become messages for mHandler, which hides the progress
 * dialog and either builds credentials from the QQ profile or shows a failure toast. The server
 * result returns as events: 100070 hands the UserModel to snsLoginCallback, 100060 reports
 * failure. init must run before any login call, since it creates the dialog, the Tencent instance
 * and both listeners.
 */
package com.velnelor.zhongkao.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.common.Md5Util;
import com.velnelor.zhongkao.support.common.StringUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BaseLoginActivity extends BaseActivity {
    public static final String TAG = "BaseLoginActivity";

    /**
     * Static, so one Tencent instance is created in init and shared by every instance of this
     * class and its subclasses in the process.
     */
    public static Tencent tencent;

    private static final int snsLoginTypeQQ = 1;// qq登录

    // id 2代表微信登陆
    private static final int snsLoginTypeWechat = 2;
    // id 3代表新浪微博登录
    private static final int snsLoginTypeWeibo = 3;

    /**
     * 进度条
     */
    protected ProgressDialog progressDialog;
    private LoginUiListener baseUiListener;

    private PlatformActionListener platformActionListener;
    private UserInfo tencentUserInfo;

    /**
     * Set by subclasses; receives the UserModel from event 100070 and is skipped when null.
     */
    protected SnsLoginCallback snsLoginCallback;

    public interface SnsLoginCallback {

        void onSnsLoginSuccess(UserModel model);
    }

    /**
     * Built when the activity is constructed on the main thread, so its messages are handled there
     * whichever thread sends them. what 0 carries the QQ profile JSON, 1 means failure, 2 retries
     * QQ through the Tencent SDK and 3 asks the user to install WeChat.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            hideProgress();

            if (message.what == 0) {
                JSONObject response = (JSONObject) message.obj;
                // 获取用户Id
                String userId = tencent.getOpenId();
                // The profile is used only with an open id of at least six characters, and the
                // password is the MD5 of its last six. Example: an id of length 10 gives
                // substring(4, 10).
                if (response != null && !TextUtils.isEmpty(userId)
                        && userId.length() >= 6) {
                    // 截取后6位字符串
                    String password = Md5Util.md5(userId.substring(
                            userId.length() - 6, userId.length()));

                    // 该用户的账户名
                    String nickName = "";
                    if (response.has("nickname")) {
                        nickName = response.optString("nickname");
                    }
                    // 获取用户性别并设置返回值 1男 0女
                    String gender = response.optString("gender");
                    // Any gender other than 男 leaves sex at 0.
                    int sex = 0;
                    if ("男".equals(gender)) {
                        sex = 1;
                    } else if ("女".equals(gender)) {
                        sex = 0;
                    }
                    response.optString("figureurl_qq_2");
                    loginUser(userId, password, nickName, sex,
                            snsLoginTypeQQ);
                    // Returning here means the failure toast below is shown only when the response
                    // or id check fails.
                    return;
                }
                showToast("登录失败");
            } else if (message.what == 1) {
                showToast("登录失败");
            } else if (message.what == 2) {
                // Reached when ShareSDK's QQ authorization fails; retries with the Tencent SDK
                // unless a session is already valid.
                if (!tencent.isSessionValid()) {
                    //qq登录
                    showProgress();
                    tencent.login(BaseLoginActivity.this, "all",
                            baseUiListener);
                }
            } else if (message.what == 3) {
                showToast("登录失败，请安装微信");
            }
        }

    };

    /**
     * 隐藏进度条
     */
    protected void hideProgress() {
        // The dialog is null after onDestroy, so late callbacks skip it.
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * 显示进度条
     */
    protected void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * 显示Toast提示信息
     *
     * @param info
     */
    protected void showToast(String info) {
        // Blank messages are dropped; the toast uses the application context.
        if (!StringUtils.isBlank(info)) {
            Toast.makeText(App.appContext, info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * qq登录
     */
    protected void loginQQ(Activity activity) {

        // With a still-valid Tencent session nothing starts and no dialog is shown. The activity
        // argument is used only by the Tencent login; the ShareSDK fallback uses this activity.
        if (isQQInstalled()) {
            if (!tencent.isSessionValid()) {
                showProgress();
                tencent.login(activity, "all", baseUiListener);
            }
        } else {
            Platform platform = new QQ(this);
            authenticatePlatform(platform);
        }
    }

    /**
     * 新浪微博登录
     *
     * @param activity
     */
    protected void loginSinaWeibo(Activity activity) {
        Platform platform = new SinaWeibo(this);
        authenticatePlatform(platform);
    }

    /**
     * 微信
     *
     * @param activity
     */
    protected void loginWechat(Activity activity) {
        Platform platform = new Wechat(this);
        authenticatePlatform(platform);
    }

    // 腾讯
    protected class LoginUiListener implements IUiListener {

        @Override
        public void onCancel() {
            hideProgress();
        }

        @Override
        public void onComplete(Object object) {
            // 如果返回空
            if (object == null) {
                // A null result or an empty JSON object counts as failure; anything else goes to
                // onJsonResult, which does nothing unless overridden as init does.
                hideProgress();
                showToast("登录失败");
            } else {
                // 确保不为{}空对象
                JSONObject response = (JSONObject) object;
                if (response != null && response.length() == 0) {
                    hideProgress();
                    showToast("登录失败");
                } else {
                    onJsonResult((JSONObject) object);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            hideProgress();
            showToast("登录失败");
        }

        protected void onJsonResult(JSONObject json) {

        }
    }

    /**
     * 登陆请求
     *
     * @param uuid
     * @param password
     * @param login_type 【1~qq 2~wechat 3~sinaweibo】
     */
    protected void loginUser(String uuid, String password, String nickname, int sex,
                             int login_type) {
        // The outcome arrives later through onEventComming as event 100070 or 100060.
        new UserModel().submitPagedRequest(uuid, password, nickname, sex, login_type);
    }

    /**
     * 判断qq是否可用
     *
     * @return 是否安装qq
     */
    private boolean isQQInstalled() {
        // Scans the installed packages and stops at the first match of either QQ package name,
        // compared case-insensitively.
        boolean installed = false;
        List<PackageInfo> packages = getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            String tempStr = packageInfo.packageName;
            Log.d(TAG, tempStr);
            if (tempStr.equalsIgnoreCase("com.tencent.mobileqq")
                    || tempStr.equalsIgnoreCase("com.tencent.mqq")) {
                installed = true;
                break;
            }
        }

        return installed;
    }

    @Override
    protected void init() {
        // ShareSDK is started before any Platform is created by the login methods, and stopped in
        // onDestroy.
        ShareSDK.initSDK(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中，请稍候...");
        // Created only once; later activities reuse the static instance.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }

        // QQ
        baseUiListener = new LoginUiListener() {

            @Override
            protected void onJsonResult(JSONObject json) {
                saveTencentToken(json);

                fetchQQUserInfo();
            }
        };

        platformActionListener = new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Failures are mapped by platform name: QQ falls back to the Tencent SDK, WeChat
                // asks for the app to be installed, anything else shows the generic failure.
                Log.d(TAG, "登录出错，平台为：" + platform.getName() + " action为：" + action + " 异常为：" + throwable.toString());
                // 判断是哪种登录方式
                if ("QQ".equals(platform.getName())) {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                } else if ("Wechat".equals(platform.getName())) {
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> userData) {
                // 只处理 action 为 8 的回调
                if (action == 8) {
                    // 获取用户Id
                    String userId = platform.getDb().getUserId();
                    Log.d(TAG, "取到的uuid为：" + userId);
                    // Same rule as the Tencent path: an id of at least six characters, with the
                    // MD5 of its last six as password; a shorter or empty id falls through to the
                    // failure message below.
                    if (!TextUtils.isEmpty(userId) && userId.length() >= 6) {
                        String snsLoginName = platform.getName();
                        // 截取后6位字符串
                        String password = Md5Util.md5(userId.substring(
                                userId.length() - 6, userId.length()));
                        // 用户昵称
                        String nickname = platform.getDb().getUserName();
                        int sex = 0;// 性别 1为男
                        String gender;
                        // 微信性别为sex
                        if ("Wechat".equals(snsLoginName)) {
                            // WeChat reports gender under sex, the other platforms under gender;
                            // both are compared as strings.
                            gender = userData.get("sex").toString();
                        } else {
                            gender = userData.get("gender").toString();
                        }

                        // 男, m and 1 give 1; every other value, including 2, leaves sex at 0.
                        if ("男".equals(gender) || "m".equals(gender) || "1".equals(gender)) {
                            sex = 1;
                        } else if ("女".equals(gender) || "f".equals(gender) || "0".equals(gender)) {// 女
                            sex = 0;
                        } else if ("2".equals(gender)) {

                        }

                        // The platform name selects the login type code; an unknown platform is
                        // reported as a failure.
                        if ("QQ".equals(snsLoginName)) {
                            loginUser(userId, password, nickname, sex,
                                    snsLoginTypeQQ);
                        } else if ("SinaWeibo".equals(snsLoginName)) {
                            loginUser(userId, password, nickname, sex,
                                    snsLoginTypeWeibo);
                        } else if ("Wechat".equals(snsLoginName)) {
                            loginUser(userId, password, nickname, sex,
                                    snsLoginTypeWechat);

                        } else {
                            // 使用其他分享授权登录的
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                        return;
                    }
                    // 如果登录的结果有问题
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.d(TAG, "登录取消");
                // Cancelling is handled like a failure, which also hides the progress dialog.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        };
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 11101 go to the Tencent SDK together with baseUiListener, so
        // the QQ login started in loginQQ completes through that listener.
        if (requestCode == 11101) {
            //腾讯
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    baseUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismissed and nulled so showProgress and hideProgress do nothing afterwards.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventMessage event) {
        switch (event.getCode()) {

            case 400010:
                showProgress();
                break;

            case 400000:
                hideProgress();
                break;

            case 100070:
                if (snsLoginCallback != null) {
                    UserModel userModel = (UserModel) event.getPayload();
                    snsLoginCallback.onSnsLoginSuccess(userModel);
                }
                break;

            case 100060:
                // Reuses the handler's failure path, so the dialog is hidden and the failure toast
                // shown.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
                break;

            case 400020:
                // toast提示
                String errorMessage = (String) event.getPayload();
                showToast(errorMessage);
                break;

        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    // 腾讯接口调用步骤
    // ////////////////////////////////////////////////////////////////////////////////
    // 腾讯第一步
    private void saveTencentToken(JSONObject jo) {
        try {
            // getString throws when a key is missing; the exception is caught and nothing is
            // stored. The token is applied only when all three values are non-empty.
            String token = jo.getString("access_token");
            String expires = jo.getString("expires_in");
            String openId = jo.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 腾讯第二步
    private void fetchQQUserInfo() {
        // Runs only with a valid session; the profile JSON reaches mHandler as what 0 and errors
        // as what 1, while cancel sends nothing.
        if (tencent != null && tencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onComplete(Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCancel() {

                }
            };
            // Built from the current QQ token and kept in a field while the request runs.
            tencentUserInfo = new UserInfo(this, tencent.getQQToken());
            tencentUserInfo.getUserInfo(listener);

        }
    }

    // /////////////////////////////////////////////////////////////////////////////
    // sharesdk接口使用步骤
    // /////////////////////////////////////////////////////////////////////////////

    // sharesdk第一步
    private void authenticatePlatform(Platform platform) {
        // 已经授权后退出登录用户。
        if (platform.isAuthValid()) {
            // An existing valid authorization is removed before the check below.
            platform.removeAccount(true);
        }
        // 如果失效。则重新授权
        if (!platform.isValid() || TextUtils.isEmpty(platform.getDb().getUserId())) {
            // The listener is attached only when authorization is needed; showUser(null) then
            // starts it, and its result reaches platformActionListener.
            platform.setPlatformActionListener(platformActionListener);
            platform.SSOSetting(false);
            platform.showUser(null);
            showProgress();
        }
    }
}
