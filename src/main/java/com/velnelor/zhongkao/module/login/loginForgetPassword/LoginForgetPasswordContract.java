package com.velnelor.zhongkao.module.login.loginForgetPassword;

/**
 * 忘记密码：手机号和验证码
 */
public interface LoginForgetPasswordContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void showToast(String message);

        void showForgetPasswordLoading();

        void hideLoading();

        void openResetPassword(String phone, String randomcode);

        // 验证码倒计时：剩余秒数；activated为true时可以重新获取
        void updateCountdown(long seconds, boolean activated);
    }

    interface Presenter {
        void submitForgetPassword(String phone, String randomCode);

        void sendRandomCode(String phone);
    }
}
