/*
 * A ViewPager that takes every touch from its children and reports near-stationary taps to a
 * listener instead of passing them on. While it has more than one child, it asks its parent not to
 * intercept, so swipes page it rather than scrolling the parent.
 */
package com.velnelor.zhongkao.support.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SubViewPager extends ViewPager {

    OnSingleTouchListener touchListener;
    /**
     * The down position, read on up to measure how far the finger moved.
     */
    PointF touchStart = new PointF();

    public SubViewPager(Context context) {
        super(context);
    }

    public SubViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dispatchSingleTap(View view, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onSingleTap(view, event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event comes to onTouchEvent, so child views never see taps; clicks reach callers
        // only through OnSingleTouchListener.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart.x = event.getX();
                touchStart.y = event.getY();
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                float end = PointF.length(event.getX() - touchStart.x, event.getY() - touchStart.y);
                // A move of under 5 pixels from the down point counts as a tap, and that up event
                // never reaches ViewPager.
                if (end < 5) {
                    dispatchSingleTap(this, event);
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        touchListener = listener;
    }

    public interface OnSingleTouchListener {
        public void onSingleTap(View view, MotionEvent event);
    }
}
