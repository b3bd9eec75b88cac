/*
 * A presenter with no behaviour of its own beyond holding the view and registering itself with it
 * when constructed.
 */
package com.velnelor.zhongkao.module.main.forum;

import android.content.Intent;

/**
 * 互动区标签页：网页和它的JS调用都在页面里，这里只把自己交给页面
 */
public class ForumPresenter implements ForumContract.Presenter {

    private final ForumContract.View2 view;

    public ForumPresenter(ForumContract.View2 view, Intent intent) {
        this.view = view;
        view.setPresenter(this);
    }
}
