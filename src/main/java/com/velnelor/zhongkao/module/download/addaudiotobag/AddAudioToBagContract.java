/*
 * Defines the view and presenter for putting audios into a user's download bag: the presenter
 * fills the view's bag list, creates bags, adds the audios and then calls registerEventBus on the
 * view.
 */
package com.velnelor.zhongkao.module.download.addaudiotobag;

import android.app.Activity;

import com.velnelor.models.model.DownloadBagModel;

import java.util.List;

/**
 * 把选中的下载音频加到一个用户的下载集合，或新建集合
 */
public interface AddAudioToBagContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showBags(List<DownloadBagModel> bags);

        void refreshBags(List<DownloadBagModel> bags);
    }

    interface Presenter {
        void refresh();

        void createBag(String name);

        void addToBag(long bagId);

        void setActivity(Activity activity);

        void start();
    }
}
