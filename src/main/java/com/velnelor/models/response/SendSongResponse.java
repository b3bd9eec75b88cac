/*
 * Adds a SendSongInnerResponse in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

public class SendSongResponse extends BaseResponse {
    private SendSongInnerResponse response;
}
