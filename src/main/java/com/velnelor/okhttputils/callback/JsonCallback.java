package com.velnelor.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Envelope reply as text, on the main thread: onSuccess when resultCode is "0000", onErrorMessage
 * with msg for any other code, onErrorException when the body is not JSON, onFailure when no
 * usable reply came.
 */
public abstract class JsonCallback extends EnvelopeCallback {

    protected abstract void onErrorMessage(String body, Call call, Response response, String msg);

    protected abstract void onErrorException(String body, Call call, Response response, Exception e);

    protected abstract void onFailure(Call call, Response response, Exception e);

    @Override
    void failure(String body, Call call, Response response, String msg) {
        onErrorMessage(body, call, response, msg);
    }

    @Override
    void parseError(String body, Call call, Response response, Exception e) {
        onErrorException(body, call, response, e);
    }

    @Override
    void error(Call call, Response response, Exception e) {
        onFailure(call, response, e);
    }
}
