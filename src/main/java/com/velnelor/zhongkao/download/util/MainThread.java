/*
 * Moves event posts and toasts onto the main looper so that code on any thread can use them. Each
 * call creates a Handler for the main looper and posts a Runnable, so the work runs later, in the
 * order it was posted.
 */
package com.velnelor.zhongkao.download.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.event.EventBus;

/**
 * 下载在网络线程上报告进度和状态；页面在事件处理里更新视图，所以事件和提示都放到主线程发出
 */
public class MainThread {

    public static void post(final int code, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null text posts the code-only event instead of wrapping null.
                if (text == null) {
                    EventBus.post(code);
                } else {
                    EventBus.post(code, text);
                }
            }
        });
    }

    public static void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.AppContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
