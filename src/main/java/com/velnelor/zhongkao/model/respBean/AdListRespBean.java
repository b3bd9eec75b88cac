/*
 * Wraps a list of AdModel entries with the result code and message inherited from Response.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AdModel;

import java.util.List;

public class AdListRespBean extends Response {
    private List<AdModel> response;

    public List<AdModel> getResponse() {
        return response;
    }
}
