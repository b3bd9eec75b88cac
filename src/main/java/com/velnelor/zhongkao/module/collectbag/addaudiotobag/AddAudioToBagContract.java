/*
 * Declares the add-to-bag screen's two sides: the view shows bag lists, plain or clickable, and
 * the presenter loads bags, creates them, and adds audios to a chosen bag id.
 */
package com.velnelor.zhongkao.module.collectbag.addaudiotobag;

import android.app.Activity;

import com.velnelor.models.model.CollectBagModel;

import java.util.List;

/**
 * 把选中的音频添加到一个收藏夹，或新建收藏夹
 */
public interface AddAudioToBagContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showBags(List<CollectBagModel> bags);

        void showBagsWithClick(List<CollectBagModel> bags);
    }

    interface Presenter {
        void refresh();

        void addAudioToBag(long bagId);

        void createBag(String name);

        void loadBags(Activity activity);

        void start();
    }
}
