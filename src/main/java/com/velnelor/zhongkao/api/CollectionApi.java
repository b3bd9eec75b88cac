/*
 * Endpoint URLs for favourites: the flat collection list with add and cancel, plus bags that can
 * be listed, created, renamed and removed, can have audios added or removed, and hold collected
 * albums. Each is the API base from ServerUrls plus a fixed path, computed once when the class is
 * initialized.
 */
package com.velnelor.zhongkao.api;

/**
 * 收藏接口
 */
public class CollectionApi {
    /**
     *  获取收藏列表
     */
    public static final String collectionList = ServerUrls.apiBaseUrl + "collection_list";

    /**
     *  收藏
     */
    public static final String collectionAdd = ServerUrls.apiBaseUrl + "collection_add";

    /**
     *  取消收藏
     */
    public static final String collectionCancel = ServerUrls.apiBaseUrl + "collection_cancel";

    /**
     *  收藏夹：收藏的专辑和自建的收藏夹（-1为不在收藏夹里的收藏）
     */
    public static final String collectBagList = ServerUrls.apiBaseUrl + "collect_baglist";

    /**
     *  一个收藏夹（type 1为收藏的专辑）的音频
     */
    public static final String collectBagAudios = ServerUrls.apiBaseUrl + "collect_bagaudios";

    public static final String collectBagCreate = ServerUrls.apiBaseUrl + "collect_bagcreate";

    public static final String collectBagRename = ServerUrls.apiBaseUrl + "collect_bagrename";

    /**
     *  删除收藏夹 bag_ids
     */
    public static final String collectRemoveBags = ServerUrls.apiBaseUrl + "collect_removebags";

    /**
     *  把音频收藏到收藏夹 bag_id, audio_ids
     */
    public static final String collectAddAudios = ServerUrls.apiBaseUrl + "collect_addaudios";

    /**
     *  从收藏夹移出音频 bag_id, type, audio_ids
     */
    public static final String collectRemoveAudios = ServerUrls.apiBaseUrl + "collect_removeaudios";

    /**
     * Counterpart of collectRemoveAlbums, for collecting an album rather than removing one.
     */
    public static final String collectAddAlbum = ServerUrls.apiBaseUrl + "collect_addalbum";

    /**
     *  取消收藏专辑 album_ids
     */
    public static final String collectRemoveAlbums = ServerUrls.apiBaseUrl + "collect_removealbums";
}
