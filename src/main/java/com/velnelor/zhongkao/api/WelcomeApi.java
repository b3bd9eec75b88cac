/*
 * Endpoint URL for fetching welcome page data, on the API base.
 */
package com.velnelor.zhongkao.api;

public class WelcomeApi {
    /**
     * 获得欢迎页信息
     */
    public static final String welcomeGet = ServerUrls.apiBaseUrl + "welcome_get";

}
