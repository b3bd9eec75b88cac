/*
 * Turns a successful body into an image: handleBody decodes it on the calling network thread and
 * posts onSuccess to the main looper, while bodies that do not decode and request errors both end
 * in onError on the main thread.
 */
package com.velnelor.okhttputils.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Decodes the body as an image on the network thread and delivers the Bitmap on the main thread.
 */
public abstract class BitmapCallback extends AbsCallback {

    public abstract void onSuccess(Bitmap bitmap, Call call, Response response);

    /**
     * By default only logs; subclasses override it to react to a failed load.
     */
    public void onError(Call call, Response response, Exception e) {
        Log.w("BitmapCallback", "image not loaded", e);
    }

    @Override
    public void handleBody(final Call call, final Response response, byte[] body) {
        // decodeByteArray returns null for bytes that are not an image, which is routed to
        // handleError so onError runs on the main thread.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
        if (bitmap == null) {
            handleError(call, response, new IOException("not an image"));
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onSuccess(bitmap, call, response);
            }
        });
    }

    @Override
    public void handleError(final Call call, final Response response, final Exception e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onError(call, response, e);
            }
        });
    }
}
