/*
 * Thin presenter over a RandomCode of type 2: sendRandomCode validates the trimmed phone and
 * requests a code, and submitForgetPassword checks phone and code locally before opening the reset
 * page.
 */
package com.velnelor.zhongkao.module.login.loginForgetPassword;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.velnelor.zhongkao.module.login.RandomCode;

/**
 * 忘记密码（与旧版ForgetPasswordActivity相同）：获取重置密码的验证码（user_getrandomcode，type 2，返回验证码的MD5）并倒计时60秒；
 * 下一步时在本地核对验证码，对了就带着手机号和验证码去重置密码
 */
public class LoginForgetPasswordPresenter implements LoginForgetPasswordContract.Presenter {

    private static final int TYPE_RESETPWD = 2;

    private final LoginForgetPasswordContract.View2 view;
    private final RandomCode code;

    public LoginForgetPasswordPresenter(LoginForgetPasswordContract.View2 view) {
        this.view = Preconditions.checkNotNull(view);
        code = new RandomCode(view, TYPE_RESETPWD);
        view.setPresenter(this);
    }

    @Override
    public void sendRandomCode(String phone) {
        // Trimming first means a phone typed with surrounding spaces still passes the 11-character
        // check.
        phone = phone.trim();
        if (!code.checkPhone(phone)) {
            return;
        }
        view.showForgetPasswordLoading();
        code.send(phone);
    }

    @Override
    public void submitForgetPassword(String phone, String randomCode) {
        phone = phone.trim();
        randomCode = randomCode.trim();
        if (!code.checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(randomCode)) {
            view.showToast("验证码不能为空");
            return;
        }
        if (!code.matches(randomCode)) {
            view.showToast("验证码错误");
            return;
        }
        // No request is made here; the countdown is stopped and the trimmed phone and plain code
        // go to the reset page.
        code.stopCountdown();
        view.openResetPassword(phone, randomCode);
    }
}
