/*
 * View and presenter pair for the static user agreement page; the presenter declares no methods.
 */
package com.velnelor.zhongkao.module.login.loginProtocol;

/**
 * 用户协议：静态页面，没有presenter
 */
public interface LoginProtocolContract {

    interface View {
        void setPresenter(Presenter presenter);

        void registerEventBus();
    }

    interface Presenter {
    }
}
