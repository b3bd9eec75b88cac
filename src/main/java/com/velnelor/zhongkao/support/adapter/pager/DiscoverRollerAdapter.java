/*
 * Groups a flat list of album beans into ViewPager pages of four, each page a DiscoverRollerItem.
 * setAlbums is the only place pages are built: it refills the caller's pageViews list, and
 * getCount and instantiateItem read from that same list. reportClick indexes the flat album list,
 * so it works only after setAlbums has stored it.
 */
package com.velnelor.zhongkao.support.adapter.pager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.respBean.AlbumIndexInnerRespBean;
import com.velnelor.zhongkao.support.view.DiscoverRollerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现滚动播放列表
 * 
 *
 */
public class DiscoverRollerAdapter extends PagerAdapter {

	private static final int ITEMS_PER_PAGE = 4;
	
    /**
     * Owned by the caller and changed in place, so the caller's list always holds the current
     * pages.
     */
    private List<DiscoverRollerItem> pageViews;
    private List<AlbumIndexInnerRespBean> albums;
    
    private Context context;
    
    public DiscoverRollerAdapter(List<DiscoverRollerItem> pageViews,Context context){
    	this.pageViews = pageViews;
    	this.context = context;
    }
	
	/**
	 * pos is an index into the whole album list, not a page number; out-of-range positions are
	 * ignored. albums is null until setAlbums runs.
	 */
	public void reportClick(int pos){
		if(pos < albums.size() && pos >= 0 ){
			AlbumIndexInnerRespBean bean = albums.get(pos);
			
			EventPoster.post(200030, bean);
		}
	}
	
	public void setAlbums(List<AlbumIndexInnerRespBean> data){
		
		this.albums = data;
		
		// Old pages are discarded before rebuilding, so repeated calls do not pile up pages.
		pageViews.clear();
		
		// an empty list still yields one page
		int pageCount = (data.size() - 1) / ITEMS_PER_PAGE + 1;
		
		// With 9 albums, pageCount is (9 - 1) / 4 + 1 = 3.
		for(int idx = 0; idx < pageCount; idx++){
			DiscoverRollerItem pageItem = new DiscoverRollerItem(context);
			
			List<AlbumIndexInnerRespBean> items = new ArrayList<AlbumIndexInnerRespBean>();
			
			for(int idx1 = 0; idx1 < ITEMS_PER_PAGE; idx1++){
				
				// Page 2, slot 0 gives index 2 * 4 + 0 = 8.
				int index = idx * ITEMS_PER_PAGE + idx1;
				
				// This check lets the last page be partial: with 9 albums, page 2 gets only album
				// 8.
				if(index < data.size()){
					items.add(data.get(index));
				}
			}
			
			pageItem.setAlbumIndexList(items);
			
			pageViews.add(pageItem);
		}
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	/**
	 * setAlbums builds new page views, so the pager drops every page it holds on a change.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are built ahead of time in setAlbums, so this only attaches the existing view.
		View page = pageViews.get(position);
        ((ViewPager) container).addView(page);
        
        return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key object returned by instantiateItem.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read back.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
		
	}
}
