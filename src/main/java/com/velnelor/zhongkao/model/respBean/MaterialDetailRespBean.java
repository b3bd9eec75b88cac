/*
 * Wraps one MaterialDetailInnerRespBean with the result code and message inherited from Response.
 */
package com.velnelor.zhongkao.model.respBean;

public class MaterialDetailRespBean extends Response {
    private MaterialDetailInnerRespBean response;

    public MaterialDetailInnerRespBean getResponse() {
        return response;
    }
}
