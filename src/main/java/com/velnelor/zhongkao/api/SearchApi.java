/*
 * Endpoint URLs for hot search words and keyword search, on the API base.
 */
package com.velnelor.zhongkao.api;

public class SearchApi {
    /**
     * 搜索热词
     */
    public static final String searchHot = ServerUrls.apiBaseUrl + "search_hot";
    /**
     * 通过关键字搜索
     */
    public static final String searchKey = ServerUrls.apiBaseUrl + "search_key";
}
