/*
 * Wraps a MaterialDetailInnerResponse in response, beside the inherited resultCode and msg fields.
 */
package com.velnelor.models.response;

public class MaterialDetailResponse extends BaseResponse {
    private MaterialDetailInnerResponse response;

    public MaterialDetailInnerResponse getResponse() {
        return response;
    }
}
