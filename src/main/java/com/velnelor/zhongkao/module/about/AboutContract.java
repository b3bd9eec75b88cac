/*
 * Contract between the about page view and its presenter: the view takes its presenter and can
 * close itself.
 */
package com.velnelor.zhongkao.module.about;

/**
 * 关于页面
 */
public interface AboutContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();
    }

    interface Presenter {
    }
}
