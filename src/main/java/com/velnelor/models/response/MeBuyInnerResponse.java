/*
 * Describes one named group of goods, made of a name, a MeBuyGoodsModel goodlist and a type int.
 * Only name and goodlist have getters.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.MeBuyGoodsModel;

import java.util.List;

public class MeBuyInnerResponse implements IBean{
    private String name;
    private List<MeBuyGoodsModel> goodlist;
    private int type;

    public String getName() {
        return name;
    }

    public List<MeBuyGoodsModel> getGoodlist() {
        return goodlist;
    }

}
