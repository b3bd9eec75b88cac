/*
 * Response bean holding one string payload, with no accessor declared here.
 */
package com.velnelor.zhongkao.model.respBean;

public class WemartSignRespBean extends Response {

    /**
     * 签名
     */
    private String response;

}
