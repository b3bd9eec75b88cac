/*
 * Defines how the anchor-group page and its presenter talk. The presenter loads the groups and
 * drives the view's refresh indicator, failure state and group display.
 */
package com.velnelor.zhongkao.module.main.anchorgroup;

import com.velnelor.models.response.AnchorGroupResponse;

/**
 * 主播团
 */
public interface AnchorGroupContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onDataCleared();

        void showRefreshing();

        void hideRefreshing();

        void onRefreshFailed();

        /**
         * Receives only a response whose parsed object and inner response are both non-null.
         */
        void showGroups(AnchorGroupResponse response);
    }

    interface Presenter {
        void loadGroups();
    }
}
