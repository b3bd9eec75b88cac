package com.velnelor.okhttputils.request;

import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.cache.CacheMode;
import com.velnelor.okhttputils.cache.CacheStore;
import com.velnelor.okhttputils.callback.AbsCallback;
import com.velnelor.zhongkao.config.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: url, parameters, tag and cache mode, sent asynchronously on the shared client.
 * The callback gets the body on a network thread and delivers its result on the main looper.
 */
public abstract class HttpRequest<R extends HttpRequest<R>> {

    /** Config values every API call carries, as the old ApiRequest sends them. */
    private static final String[] CONFIG_PARAMS = {"clientid", "appver", "network_type", "appid", "osver"};

    protected final String url;
    protected final List<String[]> params = new ArrayList<>();
    protected Object tag;
    protected CacheMode cacheMode;
    protected String cacheKey;
    /** false for a plain url (an image): no common parameters are added */
    protected boolean commonParams = true;

    protected HttpRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /**
     * Adds a parameter. It replaces one of the same name unless isReplace is given as false.
     */
    public R params(String key, String value, boolean... isReplace) {
        if (isReplace.length == 0 || isReplace[0]) {
            Iterator<String[]> it = params.iterator();
            while (it.hasNext()) {
                if (it.next()[0].equals(key)) {
                    it.remove();
                }
            }
        }
        params.add(new String[]{key, value});
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** Builds the okhttp request from the parameters to send (null values are left out). */
    protected abstract Request buildRequest(List<String[]> sendParams);

    public void execute(final AbsCallback callback) {
        // The key depends on the url and the caller's parameters only, not on uuid and the like.
        final String key = cacheKey != null ? cacheKey : url + "?" + paramString();
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            final byte[] cached = CacheStore.get(key);
            if (cached != null) {
                OkHttpUtils.getClient().dispatcher().executorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.handleBody(null, null, cached);
                    }
                });
                return;
            }
        }

        List<String[]> sendParams = new ArrayList<>(params);
        if (commonParams) {
            sendParams.add(new String[]{"uuid", UUID.randomUUID().toString()});
            sendParams.add(new String[]{"product_id", "1001"});
            for (String name : CONFIG_PARAMS) {
                sendParams.add(new String[]{name, AppConfig.getInstance().lookup(name)});
            }
        }
        Request request;
        try {
            request = buildRequest(sendParams);
        } catch (RuntimeException e) {
            // a missing or malformed url
            callback.handleError(null, null, e);
            return;
        }

        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        failed(call, response, new IOException("HTTP " + response.code()));
                        return;
                    }
                    byte[] body = response.body().bytes();
                    if (cacheMode != null) {
                        CacheStore.put(key, body);
                    }
                    callback.handleBody(call, response, body);
                } catch (IOException e) {
                    failed(call, response, e);
                } finally {
                    response.close();
                }
            }

            private void failed(Call call, Response response, Exception e) {
                if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    byte[] cached = CacheStore.get(key);
                    if (cached != null) {
                        callback.handleBody(call, response, cached);
                        return;
                    }
                }
                callback.handleError(call, response, e);
            }
        });
    }

    private String paramString() {
        StringBuilder builder = new StringBuilder();
        for (String[] param : params) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(param[0]).append('=').append(param[1]);
        }
        return builder.toString();
    }

    protected Request.Builder newBuilder() {
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * A plain GET of a url as it is.
     */
    public static class Builder {
        private final String url;

        public Builder(String url) {
            this.url = url;
        }

        public GetRequest build() {
            return new GetRequest(url).asBitmap();
        }
    }
}
