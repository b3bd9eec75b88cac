package com.velnelor.okhttputils.callback;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of the callbacks. The request hands over the body (or the error) on a network thread; the
 * subclass turns it into its result and delivers that on the main looper.
 */
public abstract class AbsCallback {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The body of a successful (HTTP 2xx) reply, or a cached copy (call and response null). */
    public abstract void handleBody(Call call, Response response, byte[] body);

    /** No reply, a non-2xx status or an unusable url. */
    public abstract void handleError(Call call, Response response, Exception e);

    protected static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
