/*
 * Defines the avatar-circle screen. The view shows an initial list and later replaces it with the
 * fetched circles. It shows loading during a save and messages afterwards. The presenter fetches
 * the circles and saves the chosen one.
 */
package com.velnelor.zhongkao.module.editinfo.fanscircle;

import com.velnelor.models.model.FansCircleModel;

import java.util.List;

/**
 * 修改头像框
 */
public interface FansCircleContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void showLoading();

        void hideLoading();

        void showMessage(String message);

        void showCircles(List<FansCircleModel> circles);

        void updateCircles(List<FansCircleModel> circles);
    }

    interface Presenter {
        void start();

        void refresh();

        // null为不用头像框
        void saveCircle(FansCircleModel circle);
    }
}
