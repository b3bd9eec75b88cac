/*
 * Share links for audios and for the app, built on the web base rather than the API base.
 */
package com.velnelor.zhongkao.api;

public class ShareApi {
    /**
     * 音频分享链接
     */
    public static final String shareAudio = ServerUrls.webBaseUrl + "share_audio";


    /**
     * app分享链接
     */
    public static final String shareAppUrl = ServerUrls.webBaseUrl + "shareapp?product_id=1001";

}
