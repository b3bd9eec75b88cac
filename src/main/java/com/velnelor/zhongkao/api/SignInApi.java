/*
 * Endpoint URLs for the sign-in total, the sign-in slogan and signing in, each appended to the API
 * base.
 */
package com.velnelor.zhongkao.api;

public class SignInApi {

    /**
     * 获取签到总数
     */
    public static final String nowGetSignSum = ServerUrls.apiBaseUrl + "now_getsignsum";

    /**
     * 获取签到标语
     */
    public static final String nowGetSignSlogan = ServerUrls.apiBaseUrl + "now_getsignslogan";

    /**
     * 签到
     */
    public static final String nowSignIn = ServerUrls.apiBaseUrl + "now_signin";
}
