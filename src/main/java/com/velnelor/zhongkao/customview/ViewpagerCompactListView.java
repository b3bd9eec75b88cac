package com.velnelor.zhongkao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a page of ScrollViewCompactViewPager inside a scroll view: it lays out all its rows
 * and getRealHeight gives their full height, which the pager takes as the page height.
 */
public class ViewpagerCompactListView extends ListView {

    public ViewpagerCompactListView(Context context) {
        super(context);
    }

    public ViewpagerCompactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewpagerCompactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Sum of every row's measured height plus the dividers, measured at the list's width (or the
     * screen width before the first layout).
     */
    public int getRealHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, this);
            item.measure(widthSpec, heightSpec);
            height += item.getMeasuredHeight();
        }
        if (adapter.getCount() > 1) {
            height += getDividerHeight() * (adapter.getCount() - 1);
        }
        return height + getPaddingTop() + getPaddingBottom();
    }
}
