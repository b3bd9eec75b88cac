/*
 * Defines the view and presenter for the user's download bags tab: attachView triggers the load,
 * setBags fills the list, and createBag adds a bag and reloads.
 */
package com.velnelor.zhongkao.module.download.bagable;

import android.app.Activity;

import com.velnelor.models.model.DownloadBagModel;

import java.util.List;

/**
 * 下载页的“我创建的”tab：未收藏和用户建的下载集合，可新建集合
 */
public interface DownloadBagAbleContract {

    interface View {
        void setPresenter(Presenter presenter);

        void close();

        void showBags(List<DownloadBagModel> bags);

        void setBags(List<DownloadBagModel> bags);
    }

    interface Presenter {
        void start();

        void attachView(Activity activity);

        void createBag(String name);
    }
}
