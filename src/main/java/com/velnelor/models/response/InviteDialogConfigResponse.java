/*
 * Carries an InviteDialogBean from the bean package directly in response, beside the inherited
 * resultCode and msg fields.
 */
package com.velnelor.models.response;

import com.velnelor.models.bean.InviteDialogBean;

public class InviteDialogConfigResponse extends BaseResponse {
    private InviteDialogBean response;

    public InviteDialogBean getResponse() {
        return response;
    }
}
