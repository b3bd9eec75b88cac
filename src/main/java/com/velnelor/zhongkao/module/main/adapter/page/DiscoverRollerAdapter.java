/*
 * Groups a flat list of discover items into banner views of up to four items each, and pages
 * through those views. setItems must run before any paging or click, because it fills both the
 * item list and the banner list that getCount, instantiateItem and destroyItem read. Each banner
 * view is built once per setItems call and then reused: the pager adds it when the page comes into
 * view and removes it when the page goes.
 */
package com.velnelor.zhongkao.module.main.adapter.page;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.models.response.DiscoverWareInnerResponse;
import com.velnelor.zhongkao.customview.header.DiscoverBanner;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRollerAdapter extends PagerAdapter {

    private List<DiscoverWareInnerResponse> items;
    private List<DiscoverBanner> banners;
    private Context context;
    private static final int EACH_COUNT = 4;

    public DiscoverRollerAdapter(List<DiscoverBanner> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    public void setItems(List<DiscoverWareInnerResponse> items) {
        this.items = items;
        // Clears the list passed to the constructor, so the caller's own list is rebuilt in place.
        banners.clear();
        // Ceiling division: 9 items give (9-1)/4+1 = 3 banners holding 4, 4 and 1 items. An empty
        // list gives (0-1)/4+1 = 0+1 = 1 banner with no items, since Java integer division
        // truncates toward zero.
        int bannerCount = (items.size() - 1) / EACH_COUNT + 1;
        for (int idx = 0; idx < bannerCount; idx++) {
            DiscoverBanner banner = new DiscoverBanner(context);
            List<DiscoverWareInnerResponse> itemFour = new ArrayList<>();
            for (int idx2 = 0; idx2 < EACH_COUNT; idx2++) {
                int index = idx * EACH_COUNT + idx2;
                // Only the last banner can hold fewer than four items, and this check is what
                // allows it.
                if (index < items.size()) {
                    itemFour.add(items.get(index));
                }
            }
            banner.setAlbumIndexList(itemFour);
            banners.add(banner);
        }
    }

    /**
     * Position indexes the flat item list, not the banner, and values out of range are ignored.
     * Event code 1000 is the one DiscoverFragment handles by opening WareListActivity for the
     * item.
     */
    public void onItemClicked(int position) {
        if (position < items.size() && position >= 0) {
            DiscoverWareInnerResponse item = items.get(position);
            EventBus.post(1000, item);
            Analytics.getInstance().logEvent("discovery_header_click", "audio_id", item.getId());
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the banner view itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = banners.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void startUpdate(View view) {

    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
