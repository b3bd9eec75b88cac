/*
 * Adds a GraduateFloorInnerResponse in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

public class GraduateFloorResponse extends BaseResponse {
    private GraduateFloorInnerResponse response;
}
