/*
 * View and presenter roles for the study shop page; the presenter decides which URL the view
 * loads.
 */
package com.velnelor.zhongkao.module.campaign.shoppage;

/**
 * 学习小站页面
 */
public interface ShopPageContract {

    interface View2 {
        void loadUrl(String url);

        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();
    }

    interface Presenter {
        void start();
    }
}
