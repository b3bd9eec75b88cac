/*
 * Carries one FansPartyModel directly in response, beside the inherited resultCode and msg,
 * returned by getResponse.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.FansPartyModel;

//开启私塾集市
public class FansPartyResponse extends BaseResponse {
    private FansPartyModel response;

    public FansPartyModel getResponse() {
        return response;
    }
}
