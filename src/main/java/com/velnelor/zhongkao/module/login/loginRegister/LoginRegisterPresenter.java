package com.velnelor.zhongkao.module.login.loginRegister;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.common.Md5Util;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手机号注册（与旧版PhoneRegisterActivity相同）：获取验证码（user_getrandomcode，type 1，返回验证码的MD5）并倒计时60秒；
 * 注册时在本地核对验证码，手机号、MD5后的密码和验证码提交user_snslogin，成功后登录该用户并去填写资料
 */
public class LoginRegisterPresenter implements LoginRegisterContract.Presenter {

    private static final int TYPE_REGISTER = 1;

    private final LoginRegisterContract.View view;
    private String md5RandomCode;
    private CountDownTimer countTimer;

    public LoginRegisterPresenter(LoginRegisterContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void sendRandomCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (phone.length() != 11) {
            view.showToast("请输入11位手机号");
            return;
        }
        startCountdown();
        view.showLoading5();
        OkHttpUtils.post(UserApi.userGetRandomCode)
                .params("phone", phone)
                .params("type", TYPE_REGISTER)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        view.hideLoading();
                        md5RandomCode = responseOf(body).getAsString();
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
    public void register(String phone, String password, String randomCode) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (phone.length() != 11) {
            view.showToast("请输入11位手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showToast("密码不能为空");
            return;
        }
        if (password.length() < 6 || password.length() > 12) {
            view.showToast("密码为6-12位");
            return;
        }
        if (TextUtils.isEmpty(randomCode)) {
            view.showToast("验证码不能为空");
            return;
        }
        if (!Md5Util.md5(randomCode).equals(md5RandomCode)) {
            view.showToast("验证码错误，请重新获取");
            return;
        }

        view.showLoading5();
        OkHttpUtils.post(UserApi.userSnsLogin)
                .params("phone", phone)
                .params("password", Md5Util.md5(password))
                .params("auth", randomCode)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        view.hideLoading();
                        JsonElement user = responseOf(body);
                        AppPrefs.getInstance().put("clientid", user.getAsJsonObject().get("id").getAsInt());
                        AppPrefs.getInstance().put("gUser", user.toString());
                        if (AppConfig.getInstance().lookup("gIsThePhoneHasAccount") == null) {
                            AppConfig.getInstance().setValue("gIsNewID", true);
                        }
                        AppConfig.getInstance().setValue("gIsThePhoneHasAccount", true);
                        stopCountdown();
                        view.navigateToEditInfo();
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        view.hideLoading();
                        view.showToast(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        view.hideLoading();
                        view.showToast(App.AppContext.getString(R.string.sever_internal_error));
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        view.hideLoading();
                        view.showToast(App.AppContext.getString(R.string.no_network));
                    }
                });
    }

    /**
     * 页面因登录流程结束而关闭时停止倒计时
     */
    @Override
    public void onEventComming(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 200000:
            case 200001:
                stopCountdown();
                break;
            default:
                break;
        }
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

    private static JsonElement responseOf(String body) {
        return new JsonParser().parse(body).getAsJsonObject().get("response");
    }
}
