/*
 * A ViewPager meant to sit inside another scrollable container, which also turns short taps into
 * item-click callbacks. It intercepts every touch, so its own onTouchEvent sees events before the
 * page views do. It reports press down and press up to an optional SubViewPagerListener. Every
 * event except a recognized tap then goes on to normal ViewPager handling.
 */
package com.velnelor.zhongkao.customview.viewpage;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SubViewPager extends ViewPager {
    PointF touchDownPoint = new PointF();
    SubViewPagerListener listener = null;

    public SubViewPager(Context context) {
        super(context);
    }

    public SubViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because every event is intercepted, page views never receive touches directly, and
        // clicks reach callers only through onItemClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onPressDown();
                }
                touchDownPoint.x = event.getX();
                touchDownPoint.y = event.getY();
                // With more than one child page, the parent is told not to intercept, on the down
                // event and on every move, so the outer container cannot take the swipe. With a
                // single child the parent stays free to scroll.
                if (this.getChildCount() > 1) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onPressUp();
                }
                float distance = PointF.length(event.getX() - touchDownPoint.x, event.getY() - touchDownPoint.y);
                // Movement under 5 pixels from the down point counts as a tap. Down at (10,10) and
                // up at (13,14) gives length 5, which is not a tap. Up at (12,13) gives about 3.6
                // and fires onItemClick. A tap returns before super, so ViewPager never sees that
                // UP event.
                if (distance < 5) {
                    notifyItemClick(this, event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onPressUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.getChildCount() > 1) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        flag = super.onTouchEvent(event);
        return flag;
    }

    public void notifyItemClick(View v, MotionEvent event) {
        if (listener != null) {
            listener.onItemClick(v, event);
        }
    }

    public void setOnSubViewPagerListener(SubViewPagerListener listener) {
        this.listener = listener;
    }

    public interface SubViewPagerListener {
        public void onPressDown();

        public void onPressUp();

        public void onItemClick(View v, MotionEvent event);
    }
}
