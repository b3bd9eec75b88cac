/*
 * Endpoint URLs for getting, renewing and cancelling a user's subscription, each the API base from
 * ServerUrls plus a fixed path, computed once when the class is initialized.
 */
package com.velnelor.zhongkao.api;

public class SubscribeApi {
    /**
     * 获取用户订阅信息
     */
    public static final String userGetSubscribe = ServerUrls.apiBaseUrl + "user_getsubscribe";

    /**
     * 更新用户订阅信息
     */
    public static final String userRenewSubscribe = ServerUrls.apiBaseUrl + "user_renewsubscribe";

    /**
     * 取消用户订阅关系
     */
    public static final String userCancelSubscribe = ServerUrls.apiBaseUrl + "user_cancelsubscribe";
}
