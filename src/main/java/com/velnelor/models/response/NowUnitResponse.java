package com.velnelor.models.response;

/**
 * A BaseResponse subclass wrapping a NowUnitInnerResponse in a response field, with no getter.
 */
public class NowUnitResponse extends BaseResponse {

    private NowUnitInnerResponse response;

}
