/*
 * Defines the shop page contract: the view takes its presenter, has a registerEventBus call and
 * loads a given URL, while the presenter has only start.
 */
package com.velnelor.zhongkao.module.youzan;

/**
 * 小卖部（有赞商店）
 */
public interface YouzanContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void loadUrl(String url);
    }

    interface Presenter {
        void start();
    }
}
