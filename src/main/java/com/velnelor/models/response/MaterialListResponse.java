/*
 * Wraps a MaterialListInnerResponse in response, beside the inherited resultCode and msg.
 */
package com.velnelor.models.response;

public class MaterialListResponse extends BaseResponse {
    private MaterialListInnerResponse response;

    public MaterialListInnerResponse getResponse() {
        return response;
    }
}
