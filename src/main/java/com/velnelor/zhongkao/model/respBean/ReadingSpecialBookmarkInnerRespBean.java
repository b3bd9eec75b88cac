/*
 * Holds a code string, a description, a StoreUrlModel and a MaterialsModel; every field but desc
 * has a getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.StoreUrlModel;

public class ReadingSpecialBookmarkInnerRespBean implements IBean {
    private String code;
    private String desc;
    private StoreUrlModel store_url;
    private MaterialsModel material;

    public MaterialsModel getMaterial() {
        return material;
    }

    public String getCode() {
        return code;
    }

    public StoreUrlModel getStoreUrl() {
        return store_url;
    }
}
