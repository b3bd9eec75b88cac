/*
 * Picks the API and web base addresses once, when the class is initialized, from the isonline
 * config value; the Api classes' endpoint constants append fixed paths to them.
 */
package com.velnelor.zhongkao.api;

import com.velnelor.zhongkao.config.AppConfig;

/**
 * Server Urls.
 */
public class ServerUrls {

    public static String apiBaseUrl;
    public static String webBaseUrl;

    /*
     * 代码块，根据 isonline 配置加载服务器地址
     */
    static {
        String isOnline = AppConfig.getInstance().lookup("isonline");
        // Only the exact value true picks the first pair.
        if (isOnline.equals("true")) {
            apiBaseUrl = "http://api.server.example:1748/";
            webBaseUrl = "http://www.site.example/";
        } else {
            apiBaseUrl = "http://203.0.113.10:8417/";
            webBaseUrl = "http://203.0.113.10:2316/";
        }
    }
}
