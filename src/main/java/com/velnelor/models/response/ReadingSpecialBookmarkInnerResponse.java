/*
 * Holds a MaterialsModel, desc and code strings and a StoreUrlModel. The class declares fields
 * only and assigns none of them.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.models.model.StoreUrlModel;

public class ReadingSpecialBookmarkInnerResponse implements IBean {
    private MaterialsModel material; //书签物料
    private String desc;
    private String code;
    private StoreUrlModel store_url;
}
