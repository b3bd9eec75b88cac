/*
 * Carries a list of DiscoverWareInnerResponse groups in response, beside the inherited resultCode
 * and msg.
 */
package com.velnelor.models.response;

import java.util.List;

public class DiscoverWareResponse extends BaseResponse {
    private List<DiscoverWareInnerResponse> response;

    public List<DiscoverWareInnerResponse> getResponse() {
        return response;
    }
}
