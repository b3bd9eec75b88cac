/*
 * Here response is a primitive int, so getResponse returns 0 when it was never set.
 */
package com.velnelor.models.response;

public class NowGetSignSumResponse extends BaseResponse {

    private int response;

    public int getResponse() {
        return response;
    }
}
