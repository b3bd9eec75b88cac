/*
 * Wraps one ReadingConfigInnerRespBean with the result code and message inherited from Response.
 */
package com.velnelor.zhongkao.model.respBean;

public class ReadingConfigRespBean extends Response {
    private ReadingConfigInnerRespBean response;

    public ReadingConfigInnerRespBean getResponse() {
        return response;
    }
}
