/*
 * Declares the download page's view, which takes a presenter and declares close, and a presenter
 * with a start step and an event hook.
 */
package com.velnelor.zhongkao.module.download;

import com.velnelor.zhongkao.event.EventMessage;

/**
 * 下载页：专辑、我创建的、下载中三个tab
 */
public interface DownloadContract {

    interface View {
        void setPresenter(Presenter presenter);

        void close();
    }

    interface Presenter {
        void start();

        void onEventComming(EventMessage message);
    }
}
