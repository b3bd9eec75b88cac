// Stand-in for the Youzan app SDK (4.x, android.webkit based), which is not served. `d` is its bridge
// (YouzanBridge): d.a(activity, webView).a(urlPlugin).a(titlePlugin).a() sets the WebView up for the shop pages
// (JavaScript, DOM storage), routes url loading and titles to the plugins, opens the file chooser for
// <input type=file> and takes its result back (a(int, Intent)), and steps back through the page history (a()).
package com.youzan.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.web.plugin.a;
import com.youzan.sdk.web.plugin.b;

public class d {
    private static final int REQUEST_FILE_CHOOSER = 0x5a01;

    private final WebView webView;
    private ValueCallback<Uri[]> fileCallback;

    public static Builder a(Activity activity, WebView webView) {
        return new Builder(activity, webView);
    }

    public static class Builder {
        private final Activity activity;
        private final WebView webView;
        private b urlPlugin;
        private a titlePlugin;

        Builder(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        public Builder a(b plugin) {
            urlPlugin = plugin;
            return this;
        }

        public Builder a(a plugin) {
            titlePlugin = plugin;
            return this;
        }

        public d a() {
            return new d(activity, webView, urlPlugin, titlePlugin);
        }
    }

    private d(final Activity activity, WebView webView, final b urlPlugin, final a titlePlugin) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (urlPlugin != null) {
                    return urlPlugin.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titlePlugin != null) {
                    titlePlugin.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                try {
                    activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    fileCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    // 隐藏有赞页面自带的顶栏。真 SDK 经它的 JS 通道告诉页面；这里没有那条通道，不做什么
    public void a(boolean hide) {
    }

    // 文件选择的结果；不是本桥发起的请求返回 false
    public boolean a(int requestCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null) {
            return false;
        }
        Uri uri = data == null ? null : data.getData();
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        fileCallback = null;
        return true;
    }

    // 返回键：页面能后退就后退
    public boolean a() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
