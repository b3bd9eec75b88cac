/*
 * Declares the forum web page's view and presenter: the presenter reads page settings from the
 * launching Intent and turns a picked image into an uploaded URL for the page.
 */
package com.velnelor.zhongkao.module.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 互动区网页
 */
public interface ForumContract {

    interface ForumView {
        void setPresenter(ForumPresenter presenter);

        // 关闭页面
        void registerEventBus();

        void readIntentExtras(Intent intent);

        void launchForResult(Intent intent, int requestCode);

        // 把上传好的图片地址交给网页
        void insertImage(String url);
    }

    interface ForumPresenter {
        void start();

        void selectImage(Context context);

        void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
