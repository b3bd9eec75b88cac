/*
 * Carries one AudioModel directly in response, with no inner wrapper, beside the inherited
 * resultCode and msg.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.AudioModel;

//获取单条音频具体信息
public class AudioGetResponse extends BaseResponse {
    private AudioModel response;

    public AudioModel getResponse() {
        return response;
    }
}
