/*
 * Pairs one MaterialsModel with a list of MeBuyGoodsDetailModel entries, each exposed read-only
 * through a getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;

import java.util.List;

public class MaterialDetailInnerRespBean implements IBean {
    private MaterialsModel material;//资料对象
    private List<MeBuyGoodsDetailModel> detaillist;//课程列表

    /**
     * Returns the stored list itself, so callers get null if the field was never set.
     */
    public List<MeBuyGoodsDetailModel> getDetaillist() {
        return detaillist;
    }

    public MaterialsModel getMaterial() {
        return material;
    }
}
