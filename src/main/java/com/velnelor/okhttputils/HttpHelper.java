package com.velnelor.okhttputils;

import com.velnelor.okhttputils.request.PostRequest;

/**
 * Creates API requests (form POST with the common parameters).
 */
public class HttpHelper {

    public static PostRequest createRequest(String url) {
        return new PostRequest(url);
    }
}
