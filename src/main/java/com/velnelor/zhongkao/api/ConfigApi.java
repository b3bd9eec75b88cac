package com.velnelor.zhongkao.api;

/**
 * 配置接口
 */
public class ConfigApi {
    /**
     * 获取所有配置信息
     */
    public static final String configGet = ServerUrls.apiBaseUrl + "config_get";
}
