/*
 * A ViewPager whose height follows per-page values that the caller records, for use inside a
 * vertically scrolling parent. Callers store heights with putPageHeight and call applyPageHeight
 * when the page changes. That call records the current position and writes the stored height into
 * the layout params. onMeasure then forces an EXACTLY height taken from the same map. Touch paging
 * can be switched off with setScanScroll.
 */
package com.velnelor.zhongkao.customview.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ScrollViewCompactViewPager extends ViewPager {
    private int minHeight = 0;
    private int currentPosition;

    /**
     * Keyed by page index. Putting the same page again replaces its height.
     */
    private HashMap<Integer, Integer> pageHeights = new LinkedHashMap<>();
    private boolean scanScroll = true;

    public ScrollViewCompactViewPager(Context context) {
        super(context);
    }

    public ScrollViewCompactViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no recorded height for the current page, the pager measures to exactly 0. A
        // recorded height of 120 with minHeight 300 is raised to 300. A height of 0 stays 0,
        // because the floor applies only to positive values.
        int height = 0;
        if (pageHeights.size() > 0 && pageHeights.containsKey(currentPosition)) {
            height = pageHeights.get(currentPosition);
            if (height > 0 && height < minHeight) {
                height = minHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public void applyPageHeight(int currentPosition) {
        this.currentPosition = currentPosition;
        // The bound compares the number of entries with the position, so heights are expected for
        // pages 0 to n-1. For example, with 3 entries, positions 0 to 2 are applied and position 3
        // leaves the layout params untouched.
        if (pageHeights.size() > currentPosition) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            // The cast requires the parent to be a LinearLayout. When no params exist yet, new
            // ones are made at full width with the stored height.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageHeights.get(currentPosition));
            } else {
                lp.height = pageHeights.get(currentPosition);
            }
            setLayoutParams(lp);
        }
    }

    public void putPageHeight(int page, int height) {
        pageHeights.put(page, height);
    }


    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scanScroll)
            return super.onTouchEvent(event);
        else return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scanScroll)
            return super.onInterceptTouchEvent(event);
        else return false;
    }

}
