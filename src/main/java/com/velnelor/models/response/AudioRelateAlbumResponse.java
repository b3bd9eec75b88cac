/*
 * Wraps an AudioRelateAlbumInnerResponse in response, beside the inherited resultCode and msg
 * fields.
 */
package com.velnelor.models.response;

public class AudioRelateAlbumResponse extends BaseResponse {
    private AudioRelateAlbumInnerResponse response;

    public AudioRelateAlbumInnerResponse getResponse() {
        return response;
    }
}
