/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it looks horizontal, so children
 * that scroll sideways still receive the touches. The down position and the isDragging flag are
 * reset at each ACTION_DOWN and read on each later ACTION_MOVE of the same gesture.
 */
package com.velnelor.fengbeeview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private float downY;

    private final int touchSlop;
    private boolean isDragging;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is the platform's scaled minimum movement, in pixels, before a touch
        // counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, every later move returns false without
                // consulting SwipeRefreshLayout.
                if (isDragging) {
                    return false;
                }
                final float y = ev.getY();
                final float x = ev.getX();
                final float yDiff = Math.abs(y - downY);
                final float xDiff = Math.abs(x - downX);
                // For example, with a slop of 16, a move of 20 px across and 5 px down is
                // horizontal, while a move of 20 across and 30 down goes on to the parent logic.
                if(xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        // Vertical moves, down, up and cancel fall through to the normal pull-to-refresh
        // interception.
        return super.onInterceptTouchEvent(ev);
    }
}
