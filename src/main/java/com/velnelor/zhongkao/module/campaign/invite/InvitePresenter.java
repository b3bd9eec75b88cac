/*
 * Holds the view and registers itself through setPresenter. It declares no methods and does not
 * read the Intent.
 */
package com.velnelor.zhongkao.module.campaign.invite;

import android.content.Intent;

import com.google.common.base.Preconditions;

/**
 * 邀请页自己读取邀请配置并分享、兑换，这里只与页面相互关联
 */
public class InvitePresenter implements InviteContract.Presenter {

    private InviteContract.View2 view;

    public InvitePresenter(InviteContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }
}
