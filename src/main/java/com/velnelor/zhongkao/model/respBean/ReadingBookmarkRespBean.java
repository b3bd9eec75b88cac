/*
 * Wraps one ReadingBookmarkInnerRespBean with the result code and message inherited from Response.
 */
package com.velnelor.zhongkao.model.respBean;

public class ReadingBookmarkRespBean extends Response {
    private ReadingBookmarkInnerRespBean response;

    public ReadingBookmarkInnerRespBean getResponse() {
        return response;
    }
}
