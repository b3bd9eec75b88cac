/*
 * Carries one InviteCheckModel directly in response, beside the inherited resultCode and msg,
 * returned by getResponse.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.InviteCheckModel;

public class InviteCheckResponse extends BaseResponse {
    private InviteCheckModel response;

    public InviteCheckModel getResponse() {
        return response;
    }
}
