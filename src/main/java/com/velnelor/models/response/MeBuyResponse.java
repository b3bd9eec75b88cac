/*
 * Carries a list of MeBuyInnerResponse groups in response, beside the inherited resultCode and
 * msg.
 */
package com.velnelor.models.response;

import java.util.List;

//我的购买
public class MeBuyResponse extends BaseResponse {
    private List<MeBuyInnerResponse> response;

    public List<MeBuyInnerResponse> getResponse() {
        return response;
    }
}
