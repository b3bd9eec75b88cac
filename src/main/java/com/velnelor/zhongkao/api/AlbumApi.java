/*
 * Endpoint URLs for the album home data, album lists and an album's audios, each being the API
 * base from ServerUrls plus a fixed path.
 */
package com.velnelor.zhongkao.api;

public class AlbumApi {
    /**
     * 获取专辑首页数据
     */
    public static final String albumIndex = ServerUrls.apiBaseUrl + "album_index";

    /**
     * 获取专辑列表
     */
    public static final String albumAlbums = ServerUrls.apiBaseUrl + "album_albums";

    /**
     * 获取专辑中的音频列表
     */
    public static final String albumAudios = ServerUrls.apiBaseUrl + "album_audios";
}
