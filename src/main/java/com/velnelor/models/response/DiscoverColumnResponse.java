/*
 * Wraps a DiscoverColumnInnerResponse in response, beside the inherited resultCode and msg fields.
 */
package com.velnelor.models.response;

//精品小专栏
public class DiscoverColumnResponse extends  BaseResponse{
    private DiscoverColumnInnerResponse response;

    public DiscoverColumnInnerResponse getResponse() {
        return response;
    }
}
