/*
 * Pairs one MaterialsModel with a list of MaterialGoodsModel details. Both can be read, but only
 * the detail list can be replaced.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.model.MaterialsModel;

import java.util.List;

public class MaterialDetailInnerResponse implements IBean {

    private MaterialsModel material;
    private List<MaterialGoodsModel> detaillist;

    public List<MaterialGoodsModel> getDetaillist() {
        return detaillist;
    }

    /**
     * This setter stores the caller's list reference as is, so later changes to that list show
     * through getDetaillist.
     */
    public void setDetaillist(List<MaterialGoodsModel> detaillist) {
        this.detaillist = detaillist;
    }

    public MaterialsModel getMaterial() {
        return material;
    }
}
