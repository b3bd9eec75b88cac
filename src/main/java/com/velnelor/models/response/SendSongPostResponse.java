/*
 * Adds a SendSongPostRTBean in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

import com.velnelor.models.bean.SendSongPostRTBean;

public class SendSongPostResponse extends BaseResponse {
    private SendSongPostRTBean response;

}
