/*
 * Declares the batch-delete screen for bags or collected albums: the view shows and receives the
 * list, and the presenter loads it and, on back, submits deletions.
 */
package com.velnelor.zhongkao.module.collectbag.bagbatch;

import android.app.Activity;

import com.velnelor.models.model.CollectBagModel;

import java.util.List;

/**
 * 批量删除收藏夹（type 0）或收藏的专辑（type 1）；返回时提交删除
 */
public interface CollectBagBatchContract {

    interface View {
        void setPresenter(Presenter presenter);

        void close();

        void showCollectBags(List<CollectBagModel> collectBags);

        void setCollectBags(List<CollectBagModel> collectBags);
    }

    interface Presenter {
        void attachActivity(Activity activity);

        void start();

        void loadCollectBags();

        /**
         * 返回：把删掉的收藏夹或专辑提交给服务器，然后关闭
         */
        void onBackPressed();
    }
}
