/*
 * Builds an OkHttp form POST from the inherited URL and the name/value pairs passed in, using the
 * builder from newBuilder.
 */
package com.velnelor.okhttputils.request;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Form POST (application/x-www-form-urlencoded, UTF-8), like the old ApiRequest.
 */
public class PostRequest extends HttpRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(List<String[]> sendParams) {
        FormBody.Builder body = new FormBody.Builder();
        for (String[] param : sendParams) {
            // A pair whose value is null is left out rather than sent empty: {"uid", null} adds
            // nothing, while {"uid", ""} adds uid with an empty value.
            if (param[1] != null) {
                body.add(param[0], param[1]);
            }
        }
        return newBuilder().url(url).post(body.build()).build();
    }
}
