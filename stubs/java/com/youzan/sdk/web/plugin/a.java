// Stand-in for the Youzan app SDK (4.x, android.webkit based), which is not served. `a` is its title plugin:
// the bridge passes each page title here; subclasses show it.
package com.youzan.sdk.web.plugin;

import android.webkit.WebView;

public class a {

    public void onReceivedTitle(WebView webView, String title) {
    }
}
