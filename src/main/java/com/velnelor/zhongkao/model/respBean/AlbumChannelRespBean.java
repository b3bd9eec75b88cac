/*
 * Wraps an AlbumChannelInnerRespBean page of albums with the inherited result code and message.
 */
package com.velnelor.zhongkao.model.respBean;

public class AlbumChannelRespBean extends Response {
    private AlbumChannelInnerRespBean response;

    public AlbumChannelInnerRespBean getResponse() {
        return response;
    }
}
