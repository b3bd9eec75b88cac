/*
 * Declares the bag tab's create-bag action, with a view that takes a presenter and declares close.
 */
package com.velnelor.zhongkao.module.collectbag.bag;

/**
 * 收藏页的收藏夹tab：新建收藏夹
 */
public interface CollectBagContract {

    interface View {
        void setPresenter(Presenter presenter);

        void close();
    }

    interface Presenter {
        void createCollectBag(String name);
    }
}
