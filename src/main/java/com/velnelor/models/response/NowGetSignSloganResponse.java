/*
 * Wraps a NowGetSignSloganInnerResponse in response, beside the inherited resultCode and msg
 * fields.
 */
package com.velnelor.models.response;

public class NowGetSignSloganResponse extends BaseResponse {

    private NowGetSignSloganInnerResponse response;

    public NowGetSignSloganInnerResponse getResponse() {
        return response;
    }
}
