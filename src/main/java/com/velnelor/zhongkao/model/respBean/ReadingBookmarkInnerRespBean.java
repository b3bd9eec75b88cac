/*
 * Groups a special bookmark, a StoreUrlModel, an album and a bookmark list with two int counters
 * and two strings.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.ReadingBookmarkModel;
import com.velnelor.zhongkao.model.ReadingSpecialBookmarkModel;
import com.velnelor.zhongkao.model.StoreUrlModel;

import java.util.List;

public class ReadingBookmarkInnerRespBean implements IBean {
    private ReadingSpecialBookmarkModel special;
    private StoreUrlModel store_url;
    private AlbumModel album;
    private List<ReadingBookmarkModel> bookmarks;
    /**
     * Both counters are primitive ints, so a value that was never set reads as 0 rather than null.
     */
    private int open_cnt;
    private int total_cnt;
    /**
     * The rule and desc fields are stored but have no getters in this class.
     */
    private String rule;
    private String desc;

    public StoreUrlModel getStoreUrl() {
        return store_url;
    }

    public AlbumModel getAlbum() {
        return album;
    }

    public List<ReadingBookmarkModel> getBookmarks() {
        return bookmarks;
    }

    public ReadingSpecialBookmarkModel getSpecial() {
        return special;
    }

    public int getOpenCnt() {
        return open_cnt;
    }

    public int getTotalCnt() {
        return total_cnt;
    }
}
