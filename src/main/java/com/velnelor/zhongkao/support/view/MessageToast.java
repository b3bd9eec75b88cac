package com.velnelor.zhongkao.support.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velnelor.zhongkao.App;

/**
 * A toast on the app context. duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 * show() may be called from any thread: the toast is posted to the main looper.
 */
public class MessageToast {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private String text;
    private int duration;

    public MessageToast(String text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.appContext, text, duration).show();
            }
        });
    }
}
