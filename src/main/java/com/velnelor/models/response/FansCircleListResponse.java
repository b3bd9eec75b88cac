/*
 * Carries a list of FansCircleModel directly in response, beside the inherited resultCode and msg,
 * and returns it via getResponse.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.FansCircleModel;

import java.util.List;

//帐户的私塾
public class FansCircleListResponse extends BaseResponse {
    private List<FansCircleModel> response;

    public List<FansCircleModel> getResponse() {
        return response;
    }
}
