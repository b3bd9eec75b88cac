/*
 * Carries one InviteConfigModel directly in response, beside the inherited resultCode and msg,
 * returned by getResponse.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.InviteConfigModel;

public class InviteConfigResponse extends BaseResponse {
    private InviteConfigModel response;

    public InviteConfigModel getResponse() {
        return response;
    }
}
