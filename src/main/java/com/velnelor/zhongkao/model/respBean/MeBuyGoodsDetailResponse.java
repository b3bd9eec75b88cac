/*
 * Same shape as MeBuyGoodsDetailRespBean, a MeBuyGoodsDetailModel list beside the status fields,
 * but this one exposes the list through a getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;

import java.util.List;

public class MeBuyGoodsDetailResponse extends Response {
    private List<MeBuyGoodsDetailModel> response;

    public List<MeBuyGoodsDetailModel> getResponse() {
        return response;
    }
}
