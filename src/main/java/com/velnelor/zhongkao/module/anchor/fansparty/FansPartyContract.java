/*
 * View and presenter roles for the fans-party screen. The presenter switches the view between
 * loading, content, error and empty states and delivers the model through showFansParty.
 */
package com.velnelor.zhongkao.module.anchor.fansparty;

import com.velnelor.models.model.FansPartyModel;

/**
 * 粉丝会
 */
public interface FansPartyContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showLoading2();

        /**
         * 加载结束（失败时保留已显示的内容）
         */
        void showError();

        /**
         * 没有数据或没有网络，点击后重新加载
         */
        void showEmpty();

        void showFansParty(FansPartyModel model);
    }

    interface Presenter {
        void refresh();
    }
}
