/*
 * Hosts the download page's presenter, whose only work is touching the download manager singleton
 * on start; events are ignored.
 */
package com.velnelor.zhongkao.module.download;

import android.content.Intent;

import com.velnelor.zhongkao.download.manager.DownloadManager;
import com.velnelor.zhongkao.event.EventMessage;
import com.google.common.base.Preconditions;

/**
 * 下载页：各tab自己读本地的下载记录并跟随下载事件
 */
public class DownloadPresenter implements DownloadContract.Presenter {

    /**
     * Kept but not used after the constructor.
     */
    private DownloadContract.View view;

    public DownloadPresenter(DownloadContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    /**
     * 下载队列在进程内：第一次取它时，上次没下完的记录改为暂停，tab读到的状态才是真的
     */
    @Override
    public void start() {
        // The returned instance is discarded; the call is made for its side effect.
        DownloadManager.getInstance();
    }

    /**
     * 各tab的刷新由它们自己的presenter处理，这里不用再做什么
     */
    @Override
    public void onEventComming(EventMessage message) {
    }
}
