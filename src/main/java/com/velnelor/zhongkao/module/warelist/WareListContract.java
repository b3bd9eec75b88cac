/*
 * Defines the contract for one discover column's full list. The presenter loads, refreshes and
 * takes events. The view sets its title, shows or refreshes wares, shows messages and has a
 * registerEventBus call.
 */
package com.velnelor.zhongkao.module.warelist;

import com.velnelor.models.model.WareModel;
import com.velnelor.zhongkao.event.EventMessage;

import java.util.List;

/**
 * 发现页某一栏目的全部内容
 */
public interface WareListContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        /**
         * The presenter calls this with an empty list; fetched wares arrive through refreshWares.
         */
        void showWares(List<WareModel> wares);

        void showMessage(String msg);

        void setTitleText(String title);

        void refreshWares(List<WareModel> wares);
    }

    interface Presenter {
        void loadData();

        void refresh();

        void onEventComming(EventMessage event);
    }
}
