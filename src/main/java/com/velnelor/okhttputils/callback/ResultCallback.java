package com.velnelor.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Envelope reply as text, on the main thread: onSuccess when resultCode is "0000", onFailure with
 * msg for any other code, onParseError when the body is not JSON, onRequestError when no usable
 * reply came.
 */
public abstract class ResultCallback extends EnvelopeCallback {

    protected abstract void onFailure(String body, Call call, Response response, String msg);

    protected abstract void onParseError(String body, Call call, Response response, Exception e);

    protected abstract void onRequestError(Call call, Response response, Exception e);

    @Override
    void failure(String body, Call call, Response response, String msg) {
        onFailure(body, call, response, msg);
    }

    @Override
    void parseError(String body, Call call, Response response, Exception e) {
        onParseError(body, call, response, e);
    }

    @Override
    void error(Call call, Response response, Exception e) {
        onRequestError(call, response, e);
    }
}
