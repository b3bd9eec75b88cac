package com.velnelor.zhongkao.module.login.loginRegister;

import com.velnelor.zhongkao.event.EventMessage;

/**
 * 手机号注册
 */
public interface LoginRegisterContract {

    interface View {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void showToast(String message);

        void showLoading5();

        void hideLoading();

        void navigateToEditInfo();

        // 验证码倒计时：剩余秒数；isEnd为true时可以重新获取
        void updateCountdown(long countdownSeconds, boolean isEnd);
    }

    interface Presenter {
        void register(String phone, String password, String randomCode);

        void sendRandomCode(String phone);

        void onEventComming(EventMessage eventMessage);
    }
}
