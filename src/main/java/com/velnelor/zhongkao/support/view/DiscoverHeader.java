/*
 * A banner header that pages through albums four at a time in a SubViewPager, with up to six dot
 * views marking the selected page. setList shows one dot per page of four, none when there is a
 * single page, and hands the albums to the adapter. A single tap is mapped to an album index from
 * the page and the tap's horizontal position, then reported to the adapter. The one-argument
 * constructor only inflates the layout.
 */
package com.velnelor.zhongkao.support.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.respBean.AlbumIndexInnerRespBean;
import com.velnelor.zhongkao.support.adapter.pager.DiscoverRollerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverHeader extends RelativeLayout {

    private SubViewPager rollerPager;
    private List<View> dots;
    private List<View> visibleDots;
    private List<DiscoverRollerItem> rollerItems;
    private DiscoverRollerAdapter rollerAdapter;
    /**
     * Updated by PageChangeListener and read by getPositionForEvent.
     */
    private int currentPage = 0;

    public DiscoverHeader(Context context) {
        super(context);
        if (isInEditMode()) return;
        View.inflate(context, R.layout.control_discover_header, this);
    }

    public DiscoverHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) return;
        View.inflate(context, R.layout.control_discover_header, this);
        rollerPager = (SubViewPager) findViewById(R.id.vpRoller);
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.vpBannerDot0));
        dots.add(findViewById(R.id.vpBannerDot1));
        dots.add(findViewById(R.id.vpBannerDot2));
        dots.add(findViewById(R.id.vpBannerDot3));
        dots.add(findViewById(R.id.vpBannerDot4));
        dots.add(findViewById(R.id.vpBannerDot5));

        visibleDots = new ArrayList<View>();

        rollerItems = new ArrayList<DiscoverRollerItem>();

        rollerAdapter = new DiscoverRollerAdapter(rollerItems, context);
        rollerPager.setAdapter(rollerAdapter);
        rollerPager.setOnSingleTouchListener(new SubViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTap(View view, MotionEvent event) {
                int index = getPositionForEvent(event);
                rollerAdapter.reportClick(index);
            }
        });
        rollerPager.setOnPageChangeListener(new PageChangeListener());
    }

    public int getPositionForEvent(MotionEvent event) {
        // Multiplies before dividing, which splits the width into four columns. On page 1 of a
        // 400-pixel view, a tap at x=250 gives 4 + 1000/400 = 4 + 2 = 6.
        return currentPage * 4 + 4 * ((int) event.getX()) / this.getWidth();
    }

    public void showDots(int count) {
        // Only six dot views exist, so a count above six shows all six. visibleDots keeps the
        // shown dots in order for the page listener.
        visibleDots.clear();
        for (int i = 0; i < dots.size(); i++) {
            if (i < count) {
                dots.get(i).setVisibility(View.VISIBLE);
                visibleDots.add(dots.get(i));
            } else {
                dots.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setList(List<AlbumIndexInnerRespBean> albums) {
        // Integer ceiling of size/4: 9 albums give 8/4+1 = 3 dots and 4 give 1. An empty list
        // gives (-1)/4+1 = 1, since Java truncates toward zero.
        int dotnum = (albums.size() - 1) / 4 + 1;
        // A single page shows no dots at all.
        showDots(dotnum > 1 ? dotnum : 0);
        rollerAdapter.setAlbums(albums);
        rollerAdapter.notifyDataSetChanged();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Page whose dot is currently focused, starting at page 0.
         */
        private int lastPosition = 0;

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            currentPage = i;
            // Indexes visibleDots by page number; a page without a shown dot is skipped.
            if (lastPosition < visibleDots.size()) {
                visibleDots.get(lastPosition).setBackgroundResource(R.drawable.dot_normal_new);
            }
            if (i < visibleDots.size()) {
                visibleDots.get(i).setBackgroundResource(R.drawable.dot_focused_new);
            }
            lastPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
