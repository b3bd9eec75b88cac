/*
 * Endpoint URL for sending user log records to the API base.
 */
package com.velnelor.zhongkao.api;

public class AnalyticsApi {
    /**
     * 记录用户日志
     */
    public static final String analyticsLog = ServerUrls.apiBaseUrl + "analytics_log";
}
