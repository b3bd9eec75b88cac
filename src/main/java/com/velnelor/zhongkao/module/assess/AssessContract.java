/*
 * View and presenter roles for the assessment page. The presenter sets the title and source type,
 * then loads the URL.
 */
package com.velnelor.zhongkao.module.assess;

/**
 * 测评页面
 */
public interface AssessContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void setTitle(String title);

        void setSourceType(int sourceType);

        void loadUrl(String url);
    }

    interface Presenter {
        void start();
    }
}
