package com.velnelor.okhttputils.callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the server's envelope {"resultCode":"0000","msg":..,"response":..}: resultCode "0000" is
 * a success, any other code a failure with msg. The hooks get the whole body; onSuccess is the
 * same in every subclass, the other three hooks each subclass maps to its own names.
 */
public abstract class EnvelopeCallback extends AbsCallback {

    protected abstract void onSuccess(String body, Call call, Response response);

    abstract void failure(String body, Call call, Response response, String msg);

    abstract void parseError(String body, Call call, Response response, Exception e);

    abstract void error(Call call, Response response, Exception e);

    @Override
    public void handleBody(final Call call, final Response response, byte[] data) {
        final String body = new String(data, Charset.forName("UTF-8"));
        String code = null;
        String msg = null;
        Exception parseException = null;
        try {
            JSONObject json = new JSONObject(body);
            code = json.optString("resultCode", null);
            msg = json.optString("msg", null);
        } catch (JSONException e) {
            parseException = e;
        }
        final String resultCode = code;
        final String message = msg;
        final Exception exception = parseException;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    parseError(body, call, response, exception);
                } else if ("0000".equals(resultCode)) {
                    onSuccess(body, call, response);
                } else {
                    failure(body, call, response, message);
                }
            }
        });
    }

    @Override
    public void handleError(final Call call, final Response response, final Exception e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                error(call, response, e);
            }
        });
    }
}
