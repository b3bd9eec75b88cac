/*
 * Combines a list of PopFlowerModel summaries, a StoreUrlModel and the current own_flower count,
 * each readable through a getter.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.PopFlowerModel;
import com.velnelor.models.model.StoreUrlModel;

import java.util.List;

public class PopFlowerInnerResponse implements IBean {
    private List<PopFlowerModel> list; //汇总数量
    private StoreUrlModel url; //对账单
    private int own_flower; //当前总数

    public List<PopFlowerModel> getList() {
        return list;
    }

    public StoreUrlModel getUrl() {
        return url;
    }

    /**
     * This getter exposes own_flower under a camelCase name. Being a primitive int, it is 0 when
     * the field was never set.
     */
    public int getOwnFlower() {
        return own_flower;
    }
}
