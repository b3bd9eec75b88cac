/*
 * Wraps an AlbumListInnerResponse in response, beside the inherited resultCode and msg.
 */
package com.velnelor.models.response;

//选书器
public class AlbumListResponse extends BaseResponse {
    private AlbumListInnerResponse response;

    public AlbumListInnerResponse getResponse() {
        return response;
    }
}
