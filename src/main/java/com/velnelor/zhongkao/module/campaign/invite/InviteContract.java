/*
 * Ties the invite view to a presenter that declares no methods.
 */
package com.velnelor.zhongkao.module.campaign.invite;

/**
 * 邀请有礼：页面自己读取邀请配置
 */
public interface InviteContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();
    }

    interface Presenter {
    }
}
