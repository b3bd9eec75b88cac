/*
 * Connects the post view to a presenter whose start does nothing. The Intent is accepted but not
 * read, and the posts reach the view from elsewhere.
 */
package com.velnelor.zhongkao.module.anchor.post;

import android.content.Intent;

import com.google.common.base.Preconditions;

/**
 * 帖子由主播页随主播信息一起交给页面（setData），这里只与页面相互关联
 */
public class PostPresenterImpl implements PostContract.Presenter {

    private PostContract.View2 view;

    public PostPresenterImpl(PostContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
