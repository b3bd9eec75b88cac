/*
 * A WebView that tells a listener, on every scroll change, whether its vertical offset is zero or
 * not. A touch that starts at the top first nudges the page down one pixel.
 */
package com.velnelor.zhongkao.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ListenableWebView extends WebView {

    // -- if at top
    public interface OnCustomScrollChangedListener {
        public void onScrollToTop();

        public void onScrollAwayFromTop();
    }

    private OnCustomScrollChangedListener scrollListener;

    public ListenableWebView(Context context) {
        this(context, null);
    }

    public ListenableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires on every scroll change, not just on transitions, so the listener may hear the same
        // state many times in a row.
        if (scrollListener != null && t == 0) {
            scrollListener.onScrollToTop();
        } else if (scrollListener != null && t != 0) {
            scrollListener.onScrollAwayFromTop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int top = getScrollY();
                if (top <= 0) {
                    // Moves to offset 1 before the touch reaches WebView; if the offset changes,
                    // onScrollChanged reports away-from-top.
                    scrollTo(0, 1);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnCustomScrollChanged(OnCustomScrollChangedListener listener) {
        scrollListener = listener;
    }
}
