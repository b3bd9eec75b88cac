/*
 * Here response is a plain String rather than a model object.
 */
package com.velnelor.models.response;

public class FansCircleGetResponse extends BaseResponse {
    private String response;

    public String getResponse() {
        return response;
    }
}
