/*
 * Wraps a SubscriptionInnerResponse in response, beside the inherited resultCode and msg.
 */
package com.velnelor.models.response;

public class SubscriptionResponse extends BaseResponse {
    private SubscriptionInnerResponse response;

    public SubscriptionInnerResponse getResponse() {
        return response;
    }
}
