/*
 * Declares the reset-password screen; after a reset the view goes either to profile editing or to
 * the main page.
 */
package com.velnelor.zhongkao.module.login.loginResetPassword;

/**
 * 重置密码
 */
public interface LoginResetPasswordContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void finishPage();

        void showToast(String toastText);

        void showLoading7();

        void hideLoading();

        void clearInputs();

        void navigateToEditInfo();

        void navigateToMain();
    }

    interface Presenter {
        void resetPassword(String password, String confirmPassword);
    }
}
