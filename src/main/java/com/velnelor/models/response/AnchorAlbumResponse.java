package com.velnelor.models.response;

/**
 * Extends BaseResponse and carries its AnchorAlbumInnerResponse in the response field.
 */
public class AnchorAlbumResponse extends BaseResponse {
    private AnchorAlbumInnerResponse response;

    public AnchorAlbumInnerResponse getResponse() {
        return response;
    }
}
