// Stand-in for AndroidVideoCache (com.danikula:videocache), which is not served by Maven Central:
// no local caching proxy is run, getProxyUrl hands back the url itself so the player streams it directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
