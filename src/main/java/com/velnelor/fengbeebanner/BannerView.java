/*
 * Shows a looping, auto-advancing carousel of images loaded from URL strings, with a row of dot
 * indicators over Fresco-backed pages. The constructor inflates the layout and reads the styled
 * attributes. setList then copies the URLs and builds the adapter, the dots and the page listener,
 * so the pager has no content until it is called. The adapter reports a huge page count and maps
 * each position to an image by position % pageCount, and the page listener moves the focused dot
 * the same way. A Handler runnable advances one page per changeInterval; it starts when the window
 * becomes visible or a touch ends, and stops on touch down or when the window is hidden.
 */
package com.velnelor.fengbeebanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velnelor.fbbanner.R;
import com.velnelor.fengbeeview.VelnelorImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    /**
     * 等价于int dotTopMargin=0,dotBottomMargin=0...
     */
    private int changeInterval = 5000, dotTopMargin = 0,
    dotBottomMargin = 0, dotLeftMargin = 5, dotRightMargin = 5,
    bufferSize = 500;
    /**
     * Like the fields above, these belong to each banner, so attributes read by one banner's
     * constructor do not affect other banners.
     */
    private int focusDotResId = R.drawable.dot_focused_default,
    normalDotResId = R.drawable.dot_normal_default,
    dotSize = 20;

    /**
     * Advances one page and posts itself again, so once posted it keeps scrolling every
     * changeInterval until stopAutoScroll removes it.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            handler.postDelayed(autoScrollRunnable, changeInterval);
        }
    };
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so the runnable
     * runs on that thread, normally the UI thread.
     */
    private Handler handler = new Handler();
    private OnBannerItemClickListener itemClickListener;
    private Context context;
    private ViewPager viewPager;
    private LinearLayout pointsContainer;
    private List<String> imageUrls = new ArrayList<String>();
    private int pageCount;
    private ImageView[] dots;
    /**
     * Kept so that initView, called after it is stored, can read the styled attributes.
     */
    private AttributeSet attrs = null;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated or read, so viewPager and the other views stay
        // null there.
        if (!isInEditMode()) {
            this.context = context;
            this.attrs = attrs;
            initView();
        }
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout to it, so the findViewById
        // calls below search inside it.
        View.inflate(context, R.layout.view_bannerview, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.pointsContainer = (LinearLayout) findViewById(R.id.ll_points);
        // Fresco must be initialized before any VelnelorImageView is created, which happens once
        // pages are instantiated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
        // Load and store the banner attrs
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.bannerattrs, 0, 0);
        // A missing attribute keeps the field's initial value as its default. dotSize is read with
        // getDimension and truncated; the margins use getDimensionPixelSize.
        changeInterval = a.getInt(R.styleable.bannerattrs_changeTime, changeInterval);
        bufferSize = a.getInt(R.styleable.bannerattrs_bufferSize, bufferSize);
        dotTopMargin = a.getDimensionPixelSize(R.styleable.bannerattrs_dotTopMargin, dotTopMargin);
        dotBottomMargin = a.getDimensionPixelSize(R.styleable.bannerattrs_dotBottomMargin, dotBottomMargin);
        dotLeftMargin = a.getDimensionPixelSize(R.styleable.bannerattrs_dotLeftMargin, dotLeftMargin);
        dotRightMargin = a.getDimensionPixelSize(R.styleable.bannerattrs_dotRightMargin, dotRightMargin);
        focusDotResId = a.getResourceId(R.styleable.bannerattrs_focusDot,focusDotResId);
        normalDotResId = a.getResourceId(R.styleable.bannerattrs_normalDot,normalDotResId);
        dotSize = (int)a.getDimension(R.styleable.bannerattrs_dotSize,dotSize);
        // Returns the TypedArray for reuse, so it must not be read after this line.
        a.recycle();
    }

    /**
     * Copies the caller's entries into the banner's own list, which the adapter reads directly,
     * then rebuilds the pager and dots; later edits to the caller's list do not reach the pages.
     */
    public void setList(List<String> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        this.pageCount = this.imageUrls.size();
        setupViewPager();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void setupViewPager() {
        // A new adapter on each call. It shares this.imageUrls and reads the outer pageCount, so
        // both must be set before this line.
        BannerPagerAdapter adpater = new BannerPagerAdapter(imageUrls, context);
        viewPager.setAdapter(adpater);
        setupIndicators(context);
        // The start is a whole multiple of pageCount, so the first image shows: with 3 URLs and
        // bufferSize 500 the pager starts at 1500, and 1500 % 3 = 0.
        viewPager.setCurrentItem(bufferSize * pageCount);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }
            public void onPageScrolled(int positon, float positionOffset,int positionOffsetPixels) {
            }
            public void onPageSelected(int position) {
                // Maps the virtual position to a dot: with 3 pages, position 1501 focuses dot 1.
                updateIndicator(position % pageCount);
            }
        });
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private List<String> imageUrls;
        private Context context;
        public BannerPagerAdapter(List<String> imageUrls, Context context) {
            super();
            this.imageUrls = imageUrls;
            this.context = context;
        }

        public int getCount() {
            // With one page the count is 1, so there is nothing to swipe to. Otherwise
            // Integer.MAX_VALUE gives the pager practically no end in either direction from the
            // start position.
            return pageCount == 1 ? 1 : Integer.MAX_VALUE;
        }

        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            VelnelorImageView iV = new VelnelorImageView(context);
            iV.setScaleType(ImageView.ScaleType.FIT_XY);
            // Reuses the same URLs in a cycle: with 3 URLs, position 1502 loads imageUrls.get(2).
            iV.setImageURI(imageUrls.get(position % pageCount));
            container.addView(iV);
            iV.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener captured this page's virtual position and reports the real
                        // index, 0 to pageCount - 1.
                        itemClickListener.onItemClick(position % pageCount);
                    }
                }
            });
            return iV;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    public interface OnBannerItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * 覆盖dispatchTouchEvent方法，在获取到down和up/cancle事件时，相应的停止和重启动画自动滚动的runable
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }
        // Passes the event on after the timer handling, so the pager still receives the touch and
        // can be swiped.
        return super.dispatchTouchEvent(ev);
    }


    private void setupIndicators(Context context) {
        this.pointsContainer.removeAllViews();
        this.dots = new ImageView[pageCount];
        for (int i = 0; i < dots.length; i++) {
            // Each dot is a dotSize by dotSize pixel square, with the margins read from the
            // attributes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotLeftMargin, dotTopMargin, dotRightMargin, dotBottomMargin);
            ImageView dot = new ImageView(context);
            dots[i] = dot;
            // Dot 0 starts focused because the start position set in setupViewPager is a multiple
            // of pageCount.
            if (i == 0) {
                dots[i].setBackgroundResource(focusDotResId);
            } else {
                dots[i].setBackgroundResource(normalDotResId);
            }
            this.pointsContainer.addView(dot, params);
        }
        // A single image has no indicator row.
        if (pageCount == 1) {
            this.pointsContainer.setVisibility(View.GONE);
        } else {
            this.pointsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateIndicator(int position) {
        // Focuses exactly the dot at the given index and resets all the others, so a stale focus
        // cannot remain.
        for (int i = 0; i < dots.length; i++) {
            if (i == position) {
                dots[i].setBackgroundResource(focusDotResId);
            } else {
                dots[i].setBackgroundResource(normalDotResId);
            }
        }
    }

    /**
     * 开始自动滚动动画
     */
    private void startAutoScroll() {
        handler.postDelayed(autoScrollRunnable, changeInterval);
    }

    /**
     * 结束自动滚动动画
     */
    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * 当窗口可见性变化的时候，调用这个方法，如果窗口可见，开始自动播放动画，若窗口不可见，停止动画，
     * 注意：并不是这个组件在页面上可见或不可见，窗口可见性变化的时候，会调用这个方法
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }
}
