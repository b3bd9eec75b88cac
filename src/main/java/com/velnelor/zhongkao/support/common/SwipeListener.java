/*
 * Detects horizontal flings on a View and calls onSwipeLeft or onSwipeRight, which subclasses
 * override. It is set as the View's OnTouchListener, forwards each event to a GestureDetector, and
 * listens to that detector itself.
 */
package com.velnelor.zhongkao.support.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private GestureDetector detector;

    /**
     * A fling must cover more than 20 px horizontally, at any non-zero horizontal speed.
     */
    private int minDistance = 20;

    private int minVelocity = 0;

    public SwipeListener(Context context) {
        detector = new GestureDetector(context, this);
    }

    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onSwipeRight() {
        return false;
    }

    /**
     * Returning true for the down event makes onTouch report it handled, so the View keeps getting
     * the rest of the gesture.
     */
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null) {
            // From x=300 to x=250 the move is 50 > 20, so a left swipe fires; both checks can't
            // pass at once.
            if (e1.getX() - e2.getX() > minDistance && Math.abs(velocityX) > minVelocity) {
                onSwipeLeft();
            }
            if (e2.getX() - e1.getX() > minDistance && Math.abs(velocityX) > minVelocity) {
                onSwipeRight();
            }
        }
        // The hooks' return values are ignored and the fling is never reported consumed.
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
