package com.velnelor.zhongkao.module.login.loginForgetPassword;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.JsonParser;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.support.common.Md5Util;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 忘记密码（与旧版ForgetPasswordActivity相同）：获取重置密码的验证码（user_getrandomcode，type 2，返回验证码的MD5）并倒计时60秒；
 * 下一步时在本地核对验证码，对了就带着手机号和验证码去重置密码
 */
public class LoginForgetPasswordPresenter implements LoginForgetPasswordContract.Presenter {

    private static final int TYPE_RESETPWD = 2;

    private final LoginForgetPasswordContract.View2 view;
    private String md5RandomCode;
    private CountDownTimer countTimer;

    public LoginForgetPasswordPresenter(LoginForgetPasswordContract.View2 view) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void sendRandomCode(String phone) {
        phone = phone.trim();
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (phone.length() != 11) {
            view.showToast("请输入11位手机号");
            return;
        }
        startCountdown();
        view.showForgetPasswordLoading();
        OkHttpUtils.post(UserApi.userGetRandomCode)
                .params("phone", phone)
                .params("type", TYPE_RESETPWD)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        view.hideLoading();
                        md5RandomCode = new JsonParser().parse(body).getAsJsonObject().get("response").getAsString();
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        codeFailed(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        codeFailed(App.AppContext.getString(R.string.sever_internal_error));
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        codeFailed(App.AppContext.getString(R.string.no_network));
                    }
                });
    }

    /**
     * 验证码没有发出时停止倒计时，可以马上重新获取
     */
    private void codeFailed(String msg) {
        view.hideLoading();
        stopCountdown();
        view.updateCountdown(0, true);
        view.showToast(msg);
    }

    @Override
    public void submitForgetPassword(String phone, String randomCode) {
        phone = phone.trim();
        randomCode = randomCode.trim();
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (phone.length() != 11) {
            view.showToast("请输入11位手机号");
            return;
        }
        if (TextUtils.isEmpty(randomCode)) {
            view.showToast("验证码不能为空");
            return;
        }
        if (!Md5Util.md5(randomCode).equals(md5RandomCode)) {
            view.showToast("验证码错误");
            return;
        }
        stopCountdown();
        view.openResetPassword(phone, randomCode);
    }

    private void startCountdown() {
        stopCountdown();
        countTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.updateCountdown(millisUntilFinished / 1000, false);
            }

            @Override
            public void onFinish() {
                countTimer = null;
                view.updateCountdown(0, true);
            }
        };
        countTimer.start();
    }

    private void stopCountdown() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }
}
