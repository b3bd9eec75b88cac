package com.velnelor.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Envelope reply as text, on the main thread: onSuccess when resultCode is "0000", onFailure with
 * msg for any other code, onException when the body is not JSON, onError when no usable reply
 * came.
 */
public abstract class StringResponseCallback extends EnvelopeCallback {

    protected abstract void onFailure(String body, Call call, Response response, String msg);

    protected abstract void onException(String body, Call call, Response response, Exception e);

    protected abstract void onError(Call call, Response response, Exception e);

    @Override
    void failure(String body, Call call, Response response, String msg) {
        onFailure(body, call, response, msg);
    }

    @Override
    void parseError(String body, Call call, Response response, Exception e) {
        onException(body, call, response, e);
    }

    @Override
    void error(Call call, Response response, Exception e) {
        onError(call, response, e);
    }
}
