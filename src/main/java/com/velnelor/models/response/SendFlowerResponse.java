/*
 * Adds a SendFlowerInnerResponse in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

public class SendFlowerResponse extends BaseResponse {
    private SendFlowerInnerResponse response;
}
