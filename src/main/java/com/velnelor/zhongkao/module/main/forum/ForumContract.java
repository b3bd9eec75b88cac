/*
 * Defines the home forum tab's contract: the view accepts its presenter and can close itself, and
 * the presenter declares no methods.
 */
package com.velnelor.zhongkao.module.main.forum;

/**
 * 首页的互动区标签页
 */
public interface ForumContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();
    }

    // 页面自己加载论坛，没有交给presenter的事
    interface Presenter {
    }
}
