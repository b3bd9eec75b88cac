package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AnchorGroupModel;

/**
 * Wraps an AnchorGroupModel in a response field and implements IBean directly instead of extending
 * BaseResponse.
 */
public class AnchorGroupResponse implements IBean{

    private AnchorGroupModel response;

    public AnchorGroupModel getResponse() {
        return response;
    }
}
