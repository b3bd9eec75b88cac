/*
 * Response bean whose payload is a single string read through getResponse.
 */
package com.velnelor.zhongkao.model.respBean;

public class UserRandomCodeRespBean extends Response {

    private String response;

    public String getResponse() {
        return response;
    }
}
