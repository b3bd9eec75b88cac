/*
 * Carries a String array response; the getter returns that same array, not a copy.
 */
package com.velnelor.zhongkao.model.respBean;

public class SearchHotRespBean extends Response {
    private String[] response;

    public String[] getResponse() {
        return response;
    }
}
