/*
 * Wraps a CollectBagListInnerResponse in response, beside the inherited resultCode and msg fields.
 */
package com.velnelor.models.response;

public class CollectBagListResponse extends BaseResponse {
    private CollectBagListInnerResponse response;

    public CollectBagListInnerResponse getResponse() {
        return response;
    }
}
