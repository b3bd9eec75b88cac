/*
 * Endpoint URLs for listing a user's messages and marking one as read, on the API base.
 */
package com.velnelor.zhongkao.api;

public class MessageApi {
    /**
     * 获取用户消息列表信息
     */
    public static final String userMyMessage = ServerUrls.apiBaseUrl + "user_mymessage";

    /**
     * 阅读某条消息
     */
    public static final String userReadMessage = ServerUrls.apiBaseUrl + "user_readmessage";
}
