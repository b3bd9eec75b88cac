/*
 * Pairs one ReadingBookmarkModel with a StoreUrlModel, declares no methods and assigns neither
 * field itself.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.ReadingBookmarkModel;
import com.velnelor.models.model.StoreUrlModel;

public class ReadingLotteryInnerResponse implements IBean {
    private ReadingBookmarkModel bookmark; //中奖所得书签
    private StoreUrlModel store_url;
}
