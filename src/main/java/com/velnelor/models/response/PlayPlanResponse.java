/*
 * Adds a PlayPlanInnerResponse in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

//播放计划
public class PlayPlanResponse extends BaseResponse {
    private PlayPlanInnerResponse response;
}
