/*
 * Gathers a special bookmark, total_cnt and open_cnt counts, a ReadingBookmarkModel list, the
 * related album, a store url and desc and rule strings. The class declares fields only.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.ReadingBookmarkModel;
import com.velnelor.models.model.ReadingSpecialBookmarkModel;
import com.velnelor.models.model.StoreUrlModel;

import java.util.List;

public class ReadingBookmarkInnerResponse implements IBean{
    private ReadingSpecialBookmarkModel special; //特殊书签
    /**
     * total_cnt and open_cnt are primitive ints, so each reads 0 whenever it was never set.
     */
    private int total_cnt;
    private int open_cnt;
    private List<ReadingBookmarkModel> bookmarks;
    private AlbumModel album; //礼物所属的专辑
    private StoreUrlModel store_url;
    private String desc;
    private String rule;
}
