/*
 * Pairs one ReadingBookmarkModel with one StoreUrlModel, two model types that
 * ReadingBookmarkInnerRespBean also carries.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.ReadingBookmarkModel;
import com.velnelor.zhongkao.model.StoreUrlModel;

public class ReadingLotteryInnerRespBean implements IBean {
    private ReadingBookmarkModel bookmark;
    private StoreUrlModel store_url;

    public ReadingBookmarkModel getBookmark() {
        return bookmark;
    }

    public StoreUrlModel getStoreUrl() {
        return store_url;
    }
}
