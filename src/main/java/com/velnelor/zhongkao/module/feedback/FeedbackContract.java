/*
 * Defines the feedback screen. The presenter picks or removes one screenshot, submits content and
 * contact, and handles the picker result. The view shows progress, toasts and the picture path,
 * and starts activities for a result.
 */
package com.velnelor.zhongkao.module.feedback;

import android.app.Activity;
import android.content.Intent;

/**
 * 意见反馈：内容、联系方式和一张可选的截图
 */
public interface FeedbackContract {

    interface FeedbackView {
        void setPresenter(FeedbackPresenter presenter);

        // 关闭页面
        void registerEventBus();

        void showProgress();

        void hideProgress();

        void showToast(String text);

        void launchForResult(Intent intent, int requestCode);

        void showPicture(String path);
    }

    interface FeedbackPresenter {
        void selectPicture();

        void removePicture();

        void submit(String content, String contact);

        void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
