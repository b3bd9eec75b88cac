/*
 * Wraps a MessageBoxGetInnerResponse in response, beside the inherited resultCode and msg fields.
 */
package com.velnelor.models.response;

public class MessageBoxGetResponse extends BaseResponse {
    private MessageBoxGetInnerResponse response;

    public MessageBoxGetInnerResponse getResponse() {
        return response;
    }
}
