package com.velnelor.models.response;

/**
 * A BaseResponse subclass wrapping an SgbConfigInnerResponse in a response field, with no getter.
 */
public class SgbConfigResponse extends BaseResponse {
    private SgbConfigInnerResponse response;

}
