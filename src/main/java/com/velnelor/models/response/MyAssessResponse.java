/*
 * Wraps a MyAssessInnerResponse in response, beside the inherited resultCode and msg.
 */
package com.velnelor.models.response;

public class MyAssessResponse extends BaseResponse {
    private MyAssessInnerResponse response;

    public MyAssessInnerResponse getResponse() {
        return response;
    }
}
