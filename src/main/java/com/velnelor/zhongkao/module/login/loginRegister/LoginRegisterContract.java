/*
 * Declares the phone registration screen; its view extends RandomCode.View so the shared code
 * helper can update the countdown, hide loading and show toasts directly.
 */
package com.velnelor.zhongkao.module.login.loginRegister;

import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.login.RandomCode;

/**
 * 手机号注册
 */
public interface LoginRegisterContract {

    interface View extends RandomCode.View {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void showLoading5();

        void navigateToEditInfo();
    }

    interface Presenter {
        void register(String phone, String password, String randomCode);

        void sendRandomCode(String phone);

        void onEventComming(EventMessage eventMessage);
    }
}
