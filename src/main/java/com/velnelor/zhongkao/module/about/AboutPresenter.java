/*
 * Presenter for the about page. Its constructor rejects a null view with checkNotNull, then hands
 * itself to that view.
 */
package com.velnelor.zhongkao.module.about;

import android.content.Intent;

import com.google.common.base.Preconditions;

/**
 * 关于页面：版本号由页面自己从AppPrefs读取，分享也在页面里，这里只和页面互相登记
 */
public class AboutPresenter implements AboutContract.Presenter {

    private final AboutContract.View2 view;

    public AboutPresenter(AboutContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }
}
