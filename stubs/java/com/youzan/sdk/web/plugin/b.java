// Stand-in for the Youzan app SDK (4.x, android.webkit based), which is not served. `b` is its url-override plugin:
// http(s) pages load in the WebView; other schemes (tel:, weixin:, alipays: ...) are handed to the system.
package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public class b {

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
