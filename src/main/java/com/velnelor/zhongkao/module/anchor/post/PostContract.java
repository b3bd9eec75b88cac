/*
 * Ties the anchor post view and its presenter together; the presenter only has start.
 */
package com.velnelor.zhongkao.module.anchor.post;

/**
 * 主播页的帖子
 */
public interface PostContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void registerEventBus();
    }

    interface Presenter {
        void start();
    }
}
