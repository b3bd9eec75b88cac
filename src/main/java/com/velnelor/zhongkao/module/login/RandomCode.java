/*
 * Shared phone verification for the registration and password-reset presenters. checkPhone
 * validates the number, send starts a 60-second countdown and requests a code, keeping the
 * returned digest, and matches compares the user's input with that digest without another request.
 * The countdown reports to the view each second and ends through stopCountdown, a failed send, or
 * running out.
 */
package com.velnelor.zhongkao.module.login;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.support.common.Md5Util;
import com.velnelor.zhongkao.util.MessageCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册和忘记密码共用：核对手机号，获取验证码（user_getrandomcode，返回验证码的MD5）并倒计时60秒，在本地核对用户填的验证码
 */
public class RandomCode {

    public interface View {
        void showToast(String message);

        void hideLoading();

        // 验证码倒计时：剩余秒数；finished为true时可以重新获取
        void updateCountdown(long seconds, boolean finished);
    }

    private final View view;
    /**
     * Sent as the type parameter; the presenters pass 1 for registration and 2 for reset.
     */
    private final int type;
    /**
     * Null until a send succeeds; each later successful send overwrites it, so only the newest
     * code matches.
     */
    private String md5RandomCode;
    private CountDownTimer countTimer;

    public RandomCode(View view, int type) {
        this.view = view;
        this.type = type;
    }

    /**
     * 手机号不能为空，要11位；不对时提示
     */
    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return false;
        }
        // Only emptiness and length are checked, so any 11 characters pass.
        if (phone.length() != 11) {
            view.showToast("请输入11位手机号");
            return false;
        }
        return true;
    }

    /**
     * 开始倒计时并请求验证码；页面已显示等待
     */
    public void send(String phone) {
        // The countdown starts before the request is sent, so it runs while the request is
        // pending; a failed send stops it again.
        startCountdown();
        OkHttpUtils.post(UserApi.userGetRandomCode)
                .params("phone", phone)
                .params("type", type)
                .execute(new MessageCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        view.hideLoading();
                        md5RandomCode = JsonUtils.responseOf(body).getAsString();
                    }

                    /**
                     * 验证码没有发出时停止倒计时，可以马上重新获取
                     */
                    @Override
                    protected void onMessage(String msg) {
                        view.hideLoading();
                        stopCountdown();
                        view.updateCountdown(0, true);
                        view.showToast(msg);
                    }
                });
    }

    public boolean matches(String randomCode) {
        // With no digest stored yet, equals compares against null and returns false.
        return Md5Util.md5(randomCode).equals(md5RandomCode);
    }

    private void startCountdown() {
        // Cancelling the old timer first keeps a repeated send from running two countdowns against
        // the same view.
        stopCountdown();
        countTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59999 ms left reports 59 seconds.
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

    public void stopCountdown() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }
}
