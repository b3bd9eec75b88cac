/*
 * Intro page presenter that registers itself with the view in its constructor. The Intent is
 * unused and start has no work.
 */
package com.velnelor.zhongkao.module.album.material.detail.intro;

import android.content.Intent;

/**
 * “介绍”页：介绍的HTML由详情页交给页面（setContent），页面自己显示，这里没有要取的数据
 */
public class MaterialDetailIntroPresenter implements MaterialIntroContract.Presenter {

    private final MaterialIntroContract.View2 view;

    public MaterialDetailIntroPresenter(MaterialIntroContract.View2 view, Intent intent) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
