package com.velnelor.okhttputils;

import com.velnelor.okhttputils.request.GetRequest;
import com.velnelor.okhttputils.request.HttpRequest;
import com.velnelor.okhttputils.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point of the wrapper: one shared OkHttpClient for every request.
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // 12 s like the old HttpClientManager
            client = new OkHttpClient.Builder()
                    .connectTimeout(12, TimeUnit.SECONDS)
                    .readTimeout(12, TimeUnit.SECONDS)
                    .writeTimeout(12, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * API call as a form POST, with the common parameters.
     */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * API call as a GET, with the common parameters (asBitmap() drops them for image urls).
     */
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /**
     * Plain GET of a url as it is, e.g. an image.
     */
    public static HttpRequest.Builder request(String url) {
        return new HttpRequest.Builder(url);
    }
}
