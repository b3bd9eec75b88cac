/*
 * Wraps an AlbumAudiosInnerResponse in response, beside the inherited resultCode and msg.
 */
package com.velnelor.models.response;

public class AlbumAudiosResponse extends BaseResponse {
    private AlbumAudiosInnerResponse response;

    public AlbumAudiosInnerResponse getResponse() {
        return response;
    }
}
