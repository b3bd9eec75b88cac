/*
 * Material detail contract. The view handles loading, no-network text, toasts and the parsed
 * detail response, and the presenter offers start and loadDetail.
 */
package com.velnelor.zhongkao.module.album.material.detail;

import com.velnelor.models.response.MaterialDetailResponse;

/**
 * 资料详情
 */
public interface MaterialDetailContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();

        void showLoading();

        void hideLoading();

        void showNoNetwork(String info);

        void showToast(String s);

        void showMaterialDetail(MaterialDetailResponse response);
    }

    interface Presenter {
        void start();

        void loadDetail();
    }
}
