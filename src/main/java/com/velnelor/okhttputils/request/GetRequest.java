package com.velnelor.okhttputils.request;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET: the parameters go in the query string.
 */
public class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest addParam(String key, String value) {
        return params(key, value);
    }

    public GetRequest addIntParam(String key, int value) {
        return params(key, value);
    }

    /**
     * Loads the url as it is (an image): no API parameters are added.
     */
    public GetRequest asBitmap() {
        commonParams = false;
        return this;
    }

    @Override
    protected Request buildRequest(List<String[]> sendParams) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (String[] param : sendParams) {
            if (param[1] != null) {
                urlBuilder.addQueryParameter(param[0], param[1]);
            }
        }
        return newBuilder().url(urlBuilder.build()).get().build();
    }
}
