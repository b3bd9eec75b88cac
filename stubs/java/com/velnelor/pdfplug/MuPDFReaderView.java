// Stand-in for MuPDFReaderView of com.velnelor.pdfplug, the maker's wrapper over MuPDF, which can't be
// had. A plain AdapterView that shows the adapter's view for the displayed index, one page at a time;
// a horizontal fling goes to the next or previous page. It calls the ReaderView hooks the subclasses
// override (obfuscated names): a() on a tap on the page, a(int, View) when a page view is set up,
// b(int) when it moves to a page, b(View) when the shown page view is about to leave, c(View) when a
// page view is no longer in use, a(View) when the new page view is in place.
package com.velnelor.pdfplug;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class MuPDFReaderView extends AdapterView<Adapter> {

    private Adapter adapter;
    private int current;
    private View currentView;
    private final GestureDetector gestureDetector;

    public MuPDFReaderView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                a();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    setDisplayedViewIndex(velocityX < 0 ? current + 1 : current - 1);
                }
                return true;
            }
        });
    }

    // 点击页面主区域
    public void a() {
    }

    // 页面视图建好
    protected void a(int index, View view) {
    }

    // 页面视图就位
    protected void a(View view) {
    }

    // 移到第 index 页
    protected void b(int index) {
    }

    // 页面视图将离开
    protected void b(View view) {
    }

    // 页面视图不再使用
    protected void c(View view) {
    }

    public void setDisplayedViewIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        if (index != current || currentView == null) {
            showPage(index);
        }
        b(index);
    }

    private void showPage(int index) {
        View old = currentView;
        if (old != null) {
            b(old);
            removeViewInLayout(old);
            c(old);
        }
        current = index;
        currentView = adapter.getView(index, old, this);
        a(index, currentView);
        LayoutParams params = currentView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(currentView, 0, params, true);
        requestLayout();
        invalidate();
        a(currentView);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (currentView != null) {
            View old = currentView;
            currentView = null;
            removeViewInLayout(old);
            c(old);
        }
        if (adapter != null && adapter.getCount() > 0) {
            showPage(Math.min(current, adapter.getCount() - 1));
        }
    }

    @Override
    public View getSelectedView() {
        return currentView;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currentView != null) {
            currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (currentView != null) {
            currentView.layout(0, 0, right - left, bottom - top);
        }
    }
}
