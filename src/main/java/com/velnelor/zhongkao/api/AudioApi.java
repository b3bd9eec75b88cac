/*
 * Endpoint URLs for fetching audios and audio ads and for reporting online plays, built on the API
 * base.
 */
package com.velnelor.zhongkao.api;

public class AudioApi {
    /**
     * 获取音频列表
     */
    public static final String audioGet = ServerUrls.apiBaseUrl + "audio_get";


    /**
     * 获取音频广告
     */
    public static final String audioAd = ServerUrls.apiBaseUrl + "audio_ad";
    /**
     * 在线播放上报（audio_id, uid）
     */
    public static final String audioPlay = ServerUrls.apiBaseUrl + "audio_play";

}
