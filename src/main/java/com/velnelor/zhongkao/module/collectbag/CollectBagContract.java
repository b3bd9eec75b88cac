/*
 * View and presenter roles for the collection page. The presenter hands the whole list response to
 * showCollectBags, and refresh can be called repeatedly.
 */
package com.velnelor.zhongkao.module.collectbag;

import com.velnelor.models.response.CollectBagListResponse;

/**
 * 收藏页：收藏的专辑和自建的收藏夹两个tab
 */
public interface CollectBagContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showCollectBags(CollectBagListResponse response);
    }

    interface Presenter {
        void start();

        /**
         * 重新取收藏列表
         */
        void refresh();
    }
}
