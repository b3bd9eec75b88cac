/*
 * Declares the forgot-password screen: the view extends RandomCode.View so RandomCode can drive
 * its countdown and toasts, and the presenter sends codes and checks them.
 */
package com.velnelor.zhongkao.module.login.loginForgetPassword;

import com.velnelor.zhongkao.module.login.RandomCode;

/**
 * 忘记密码：手机号和验证码
 */
public interface LoginForgetPasswordContract {

    interface View2 extends RandomCode.View {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void showForgetPasswordLoading();

        void openResetPassword(String phone, String randomcode);
    }

    interface Presenter {
        void submitForgetPassword(String phone, String randomCode);

        void sendRandomCode(String phone);
    }
}
