/*
 * Defines the view and presenter for deleting download bags in bulk: the view starts with an empty
 * adapter, receives the loaded bags through showBags, and back decides whether to post a change
 * before calling registerEventBus.
 */
package com.velnelor.zhongkao.module.download.bagbatch;

import android.app.Activity;

import com.velnelor.models.model.DownloadBagModel;

import java.util.List;

/**
 * 批量删除下载集合：专辑的（type 1）或用户建的（type 0）
 */
public interface DownloadBagBatchContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void initAdapter(List<DownloadBagModel> bags);

        void showBags(List<DownloadBagModel> bags);
    }

    interface Presenter {
        void attach(Activity activity);

        void start();

        void refresh();

        /**
         * 离开：删过集合就发200015，然后关闭
         */
        void back();
    }
}
