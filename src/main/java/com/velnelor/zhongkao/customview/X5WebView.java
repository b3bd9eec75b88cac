/*
 * Wraps the X5 WebView so that a listener learns, on every scroll change, whether the vertical
 * offset is now zero. A pull-to-refresh can then enable itself only at the top.
 */
package com.velnelor.zhongkao.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView that reports whether its content is at the top, so a pull-to-refresh around it is
 * enabled only there.
 */
public class X5WebView extends WebView {

    /**
     * Set through setOnCustomScrollChanged; with no listener set, scrolling reports nothing.
     */
    public interface ScrollListener {
        void onScrollToTop();

        void onScrollFromTop();
    }

    private ScrollListener scrollListener;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // This fires on each scroll change, not only on transitions, so the listener may
            // receive the same call many times in a row.
            if (t == 0) {
                scrollListener.onScrollToTop();
            } else {
                scrollListener.onScrollFromTop();
            }
        }
    }

    public void setOnCustomScrollChanged(ScrollListener listener) {
        scrollListener = listener;
    }
}
