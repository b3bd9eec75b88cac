/*
 * Keeps two separate CollectBagModel lists, albumList and bagList, each exposed by its own getter.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.CollectBagModel;

import java.util.List;

public class CollectBagListInnerResponse implements IBean {
    /**
     * albumList and bagList share an element type but are independent, so a caller needing both
     * must read both. Either one is null if never set.
     */
    private List<CollectBagModel> albumList;
    private List<CollectBagModel> bagList;

    public List<CollectBagModel> getAlbumList() {
        return albumList;
    }

    public List<CollectBagModel> getBagList() {
        return bagList;
    }
}
