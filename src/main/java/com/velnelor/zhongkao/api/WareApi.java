package com.velnelor.zhongkao.api;

/**
 * 发现页的栏目
 */
public class WareApi {
    /**
     * 获取发现页的栏目及栏目内容
     */
    public static final String discoverWare = ServerUrls.apiBaseUrl + "discover_ware";
}
