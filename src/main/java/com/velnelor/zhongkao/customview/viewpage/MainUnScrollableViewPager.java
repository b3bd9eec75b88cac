/*
 * A ViewPager whose paging can be locked at runtime. While noScroll is true, both touch hooks
 * return false without calling super, so the pager neither intercepts nor consumes gestures and
 * swiping cannot change the page.
 */
package com.velnelor.zhongkao.customview.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainUnScrollableViewPager extends ViewPager {
    /**
     * Defaults to false, so the pager swipes normally until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public MainUnScrollableViewPager(Context context) {
        super(context);
    }

    public MainUnScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }
}
