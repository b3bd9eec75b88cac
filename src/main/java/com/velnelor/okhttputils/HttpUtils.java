package com.velnelor.okhttputils;

import com.velnelor.okhttputils.request.GetRequest;

/**
 * Creates API requests sent as GET with the common parameters.
 */
public class HttpUtils {

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
