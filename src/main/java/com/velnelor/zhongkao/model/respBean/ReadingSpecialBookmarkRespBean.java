/*
 * Wraps one ReadingSpecialBookmarkInnerRespBean with the result code and message inherited from
 * Response.
 */
package com.velnelor.zhongkao.model.respBean;

public class ReadingSpecialBookmarkRespBean extends Response {
    private ReadingSpecialBookmarkInnerRespBean response;

    public ReadingSpecialBookmarkInnerRespBean getResponse() {
        return response;
    }
}
