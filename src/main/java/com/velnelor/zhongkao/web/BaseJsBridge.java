package com.velnelor.zhongkao.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.velnelor.zhongkao.support.common.ShareHelper;

/**
 * Base of the objects the web pages call through addJavascriptInterface. Each page's bridge adds
 * its own @JavascriptInterface methods and overrides the hook it uses; the hooks do nothing here.
 * The page reaches onJsResult through jsResult.
 */
public class BaseJsBridge {
    protected Context context;

    public BaseJsBridge(Context context) {
        this.context = context;
    }

    public void handleMessage(String message, boolean flag) {
    }

    public void onLyricShown(String lyric, boolean flag) {
    }

    public void openUrl(String url, boolean flag) {
    }

    public void onPageEvent(String event, boolean flag) {
    }

    public void onJsResult(String method, boolean flag) {
    }

    public void onCallback(String result, boolean flag) {
    }

    public void onUrlChanged(String url, boolean flag) {
    }

    /**
     * The page reports how a call of its own ended (method: the page's function to call back): the
     * page's bridge handles it in onJsResult, on the main thread.
     */
    @JavascriptInterface
    public void jsResult(final String method, final boolean flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onJsResult(method, flag);
            }
        });
    }

    /**
     * The page asks to share a link (title, subtitle, link, post id): without a share sheet of its
     * own the bridge hands it to the system share chooser.
     */
    @JavascriptInterface
    public void shareToOthers(String title, String text, String url, String pid) {
        ShareHelper.getInstance(context).setTextShare(title, text, url);
        ShareHelper.getInstance(context).shareToOthers();
    }
}
