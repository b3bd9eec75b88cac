/*
 * Sets a new password for the phone verified on the forgot-password page, posting the phone and
 * code taken from the Intent together with the MD5 of the new password. One request is made only
 * after validation passes; on success the returned user becomes the logged-in user and the view
 * moves on according to the user's grade.
 */
package com.velnelor.zhongkao.module.login.loginResetPassword;

import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.UserModel;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.common.Md5Util;
import com.velnelor.zhongkao.util.MessageCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 重置密码（与旧版ResetPasswordActivity相同）：Intent的phone和random（忘记密码页核对过的验证码），
 * 新密码MD5后提交user_resetpassword；成功后登录该用户，没有年级的去填写资料，否则回主页面
 */
public class LoginResetPasswordPresenter implements LoginResetPasswordContract.Presenter {

    private final LoginResetPasswordContract.View2 view;
    private final String phone;
    private final String randomCode;

    public LoginResetPasswordPresenter(LoginResetPasswordContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // Both extras are null when absent from the Intent.
        phone = intent.getStringExtra("phone");
        randomCode = intent.getStringExtra("random");
        view.setPresenter(this);
    }

    @Override
    public void resetPassword(String password, String confirmPassword) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            view.showToast("密码不能为空");
            return;
        }
        // Only the first field's length is checked; the equality test below makes the confirmation
        // match it, so both are 6 to 12 characters inclusive.
        if (password.length() < 6 || password.length() > 12) {
            view.showToast("密码为6-12位");
            return;
        }
        if (!password.equals(confirmPassword)) {
            view.showToast("两次输入的密码不一致");
            // A mismatch also clears the inputs so they are typed again.
            view.clearInputs();
            return;
        }

        view.showLoading7();
        OkHttpUtils.post(UserApi.userResetPassword)
                .params("phone", phone)
                .params("password", Md5Util.md5(password))
                .params("auth", randomCode)
                .execute(new MessageCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        view.hideLoading();
                        JsonElement json = JsonUtils.responseOf(body);
                        // The same JSON is parsed for id and grade and also stored raw as gUser.
                        UserModel user = new Gson().fromJson(json, UserModel.class);
                        AppPrefs.getInstance().put("clientid", user.getId());
                        AppPrefs.getInstance().put("gUser", json.toString());
                        AppConfig.getInstance().setValue("gIsThePhoneHasAccount", true);
                        // A grade3 of 0 sends the user to profile editing; any other value goes
                        // straight to the main page.
                        if (user.getGrade3() == 0) {
                            view.navigateToEditInfo();
                        } else {
                            view.navigateToMain();
                        }
                    }

                    @Override
                    protected void onMessage(String msg) {
                        view.hideLoading();
                        view.showToast(msg);
                    }
                });
    }
}
