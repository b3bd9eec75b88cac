/*
 * Endpoint URLs for fetching the ad list and reporting ad downloads, built on the API base.
 */
package com.velnelor.zhongkao.api;

public class AdApi {
    /**
     * 广告列表、获取广告内容
     */
    public static final String adList = ServerUrls.apiBaseUrl + "ad_list";

    /**
     * 广告下载统计
     */
    public static final String adDownloadNum = ServerUrls.apiBaseUrl + "ad_downloadnum";
}
