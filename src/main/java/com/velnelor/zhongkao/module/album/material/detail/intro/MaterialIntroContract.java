/*
 * Minimal view and presenter pair for the material intro page, with start as the only presenter
 * call.
 */
package com.velnelor.zhongkao.module.album.material.detail.intro;

/**
 * 资料详情的“介绍”页
 */
public interface MaterialIntroContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();
    }

    interface Presenter {
        void start();
    }
}
