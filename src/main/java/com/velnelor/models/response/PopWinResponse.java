/*
 * Wraps a PopWinInnerResponse in response, beside the inherited resultCode and msg.
 */
package com.velnelor.models.response;

public class PopWinResponse extends BaseResponse {
    private PopWinInnerResponse response;

    public PopWinInnerResponse getResponse() {
        return response;
    }
}
