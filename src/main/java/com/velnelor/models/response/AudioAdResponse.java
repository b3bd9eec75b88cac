/*
 * Carries a single AudioAdModel directly in response, beside the inherited resultCode and msg.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.AudioAdModel;

public class AudioAdResponse extends BaseResponse {
    private AudioAdModel response;

    public AudioAdModel getResponse() {
        return response;
    }
}
