/*
 * Holds a MeBuyGoodsDetailModel list beside the status fields, with no getter for it.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;

import java.util.List;

public class MeBuyGoodsDetailRespBean extends Response {
    private List<MeBuyGoodsDetailModel> response;
}
