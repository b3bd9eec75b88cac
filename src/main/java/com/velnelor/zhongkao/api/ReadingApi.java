/*
 * Endpoint URLs for the reading feature: its config, page data, sharing, lottery draws and opening
 * a special topic. Each is the API base plus a fixed path, set when the class is first
 * initialized.
 */
package com.velnelor.zhongkao.api;

public class ReadingApi {
    /**
     * 获取阅读相关配置
     */
    public static final String readingConfig = ServerUrls.apiBaseUrl + "reading_config";

    /**
     * 阅读分享
     */
    public static final String readingShare = ServerUrls.apiBaseUrl + "reading_share";

    /**
     * 获取阅读页数据
     */
    public static final String readingPage = ServerUrls.apiBaseUrl + "reading_page";

    /**
     * 抽奖
     */
    public static final String readingLottery = ServerUrls.apiBaseUrl + "reading_lottery";

    /**
     * 开启专题
     */
    public static final String readingOpenSpecial = ServerUrls.apiBaseUrl + "reading_openspecial";
}
