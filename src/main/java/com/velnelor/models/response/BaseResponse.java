/*
 * Common base of the response classes here: it holds the resultCode and msg strings that every
 * subclass inherits beside its own fields.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;

public class BaseResponse implements IBean {
    private String resultCode;
    private String msg;

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }
}
