// Stand-in for the Youzan app SDK (gen-2 app: YouzanBrowser), which is not served. YouzanWebViewClient
// is the client the app extends for page events: http(s) pages load in the browser; other schemes
// (tel:, weixin:, alipays: ...) are handed to the system, like the gen-1 plugin b.
package com.youzan.sdk.web.plugin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YouzanWebViewClient extends WebViewClient {

    private final b urlPlugin = new b();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return urlPlugin.shouldOverrideUrlLoading(view, url);
    }
}
