/*
 * Carries a list of MeBuyItemModel entries after the inherited result code and message, returned
 * unchanged by its getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.MeBuyItemModel;

import java.util.List;

public class MeBuyGoodsRespBean extends Response {
    private List<MeBuyItemModel> response;

    public List<MeBuyItemModel> getResponse() {
        return response;
    }
}
