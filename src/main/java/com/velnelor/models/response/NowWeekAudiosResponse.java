/*
 * Adds a NowWeekAudiosInnerResponse in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

public class NowWeekAudiosResponse extends BaseResponse {
    private NowWeekAudiosInnerResponse response;
}
