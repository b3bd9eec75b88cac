/*
 * Wraps a ForumUploadPicInnerResponse in response, beside the inherited resultCode and msg fields.
 */
package com.velnelor.models.response;

public class ForumUploadPicResponse extends BaseResponse {
    private ForumUploadPicInnerResponse response;

    public ForumUploadPicInnerResponse getResponse() {
        return response;
    }
}
