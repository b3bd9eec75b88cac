/*
 * Base of the response beans: each subclass here inherits the resultCode and msg strings and adds
 * its own payload field.
 */
package com.velnelor.zhongkao.model.respBean;

public class Response implements IBean {
    private String resultCode;
    private String msg;

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }
}
