// Stand-in for the Youzan app SDK (gen-2 app), which is not served. YouzanBrowser is the shop's WebView:
// before its first page it asks the app for the shop's authorisation (AbsAuthEvent, for the app's
// user); sync(token) sets the shop's cookie for the page and reloads it. A page's file chooser goes to
// the AbsChooserEvent subscriber and its result comes back through receiveFile. Nothing here fetches
// anything: the app's server issues the token.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;

public class YouzanBrowser extends WebView {

    private static final int REQUEST_FILE_CHOOSER = 0x5a02;

    private AbsAuthEvent authEvent;
    private AbsChooserEvent chooserEvent;
    private YouzanToken token;
    private ValueCallback<Uri[]> fileCallback;

    public YouzanBrowser(Context context) {
        super(context);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new YouzanWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (chooserEvent == null) {
                    return false;
                }
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                chooserEvent.call(YouzanBrowser.this, params.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
    }

    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    public void subscribe(AbsChooserEvent event) {
        chooserEvent = event;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (token == null && authEvent != null && !url.startsWith("javascript:")) {
            authEvent.call(this, true);
        }
    }

    /**
     * The shop's authorisation: its cookie for the page's site, then the page again with it.
     */
    public void sync(YouzanToken token) {
        this.token = token;
        String url = getUrl();
        if (url != null && token.getCookieKey() != null) {
            CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
            reload();
        }
    }

    /**
     * Back through the page history; false when there is no earlier page.
     */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * The picked file for the page that asked for one.
     */
    public void receiveFile(int requestCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        fileCallback = null;
    }
}
