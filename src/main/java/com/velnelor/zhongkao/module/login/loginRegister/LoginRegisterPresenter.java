/*
 * Registers a phone account: a RandomCode of type 1 sends and checks the code, and register
 * validates phone, password and code in that order, then posts them and stores the returned user.
 * On success the countdown stops before the view moves on to profile editing, and onEventComming
 * also stops it for two event codes.
 */
package com.velnelor.zhongkao.module.login.loginRegister;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.velnelor.commonutils.JsonUtils;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.login.RandomCode;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.common.Md5Util;
import com.velnelor.zhongkao.util.MessageCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手机号注册（与旧版PhoneRegisterActivity相同）：获取验证码（user_getrandomcode，type 1，返回验证码的MD5）并倒计时60秒；
 * 注册时在本地核对验证码，手机号、MD5后的密码和验证码提交user_snslogin，成功后登录该用户并去填写资料
 */
public class LoginRegisterPresenter implements LoginRegisterContract.Presenter {

    private static final int TYPE_REGISTER = 1;

    private final LoginRegisterContract.View view;
    private final RandomCode code;

    public LoginRegisterPresenter(LoginRegisterContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        code = new RandomCode(view, TYPE_REGISTER);
        view.setPresenter(this);
    }

    @Override
    public void sendRandomCode(String phone) {
        // Unlike the forgot-password presenter, input is not trimmed, so spaces count toward the
        // 11 characters.
        if (!code.checkPhone(phone)) {
            return;
        }
        view.showLoading5();
        code.send(phone);
    }

    @Override
    public void register(String phone, String password, String randomCode) {
        if (!code.checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showToast("密码不能为空");
            return;
        }
        // Bounds are inclusive: 6 and 12 characters pass, 5 or 13 fail.
        if (password.length() < 6 || password.length() > 12) {
            view.showToast("密码为6-12位");
            return;
        }
        if (TextUtils.isEmpty(randomCode)) {
            view.showToast("验证码不能为空");
            return;
        }
        // The code is checked locally against the stored digest before any network call; a wrong
        // code sends nothing.
        if (!code.matches(randomCode)) {
            view.showToast("验证码错误，请重新获取");
            return;
        }

        view.showLoading5();
        // Only the password is hashed; the plain code goes as auth.
        OkHttpUtils.post(UserApi.userSnsLogin)
                .params("phone", phone)
                .params("password", Md5Util.md5(password))
                .params("auth", randomCode)
                .execute(new MessageCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        view.hideLoading();
                        JsonElement user = JsonUtils.responseOf(body);
                        // The response's id becomes clientid and the whole response JSON is kept
                        // as gUser, which the profile-editing presenter parses later.
                        AppPrefs.getInstance().put("clientid", user.getAsJsonObject().get("id").getAsInt());
                        AppPrefs.getInstance().put("gUser", user.toString());
                        // gIsNewID is set only while gIsThePhoneHasAccount has never been set; the
                        // next line sets it, so later registrations leave gIsNewID alone.
                        if (AppConfig.getInstance().lookup("gIsThePhoneHasAccount") == null) {
                            AppConfig.getInstance().setValue("gIsNewID", true);
                        }
                        AppConfig.getInstance().setValue("gIsThePhoneHasAccount", true);
                        code.stopCountdown();
                        view.navigateToEditInfo();
                    }

                    @Override
                    protected void onMessage(String msg) {
                        view.hideLoading();
                        view.showToast(msg);
                    }
                });
    }

    /**
     * 页面因登录流程结束而关闭时停止倒计时
     */
    @Override
    public void onEventComming(EventMessage eventMessage) {
        // Codes other than 200000 and 200001 are ignored.
        switch (eventMessage.getCode()) {
            case 200000:
            case 200001:
                code.stopCountdown();
                break;
            default:
                break;
        }
    }
}
