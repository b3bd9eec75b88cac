/*
 * Endpoint URLs for reading and renewing the user's current play plan, both appended to the API
 * base.
 */
package com.velnelor.zhongkao.api;

public class PlayPlanApi {
    /**
     * 获取用户当前播放计划
     */
    public static final String userGetPlayPlan = ServerUrls.apiBaseUrl + "user_getplayplan";

    /**
     * 更新用户播放计划
     */
    public static final String userRenewPlayPlan = ServerUrls.apiBaseUrl + "user_renewplayplan";
}
