package com.velnelor.zhongkao.api;

/**
 * 分科
 */
public class SubjectApi {
    /**
     * 获取分科列表（分科的专辑用 AlbumApi.albumAlbums 加 subject_id）
     */
    public static final String albumSubjects = ServerUrls.apiBaseUrl + "album_subjects";
}
