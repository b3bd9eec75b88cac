/*
 * Defines the change-nickname screen: the presenter shows the stored nickname and saves an edited
 * one, reporting results through showMessage.
 */
package com.velnelor.zhongkao.module.editinfo.editnickname;

/**
 * 修改昵称
 */
public interface EditNicknameContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void showNickname(String nickname);

        void showMessage(String message);
    }

    interface Presenter {
        void start();

        void saveNickname(String nickname);
    }
}
