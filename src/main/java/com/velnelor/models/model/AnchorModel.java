/*
 * Anchor profile with id, name, avatar, flower_cnt and fans_cnt, plus lists of AlbumModel and
 * PostModel.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

/**
 * 主播Model
 * <p/>
 *
 */
public class AnchorModel implements IModel {
    private int id;
    private String name;
    private String avatar;
    private int flower_cnt;
    private int fans_cnt;
    private List<AlbumModel> albums;
    private List<PostModel> posts;

    /**
     * The camel-case getters map to the snake_case fields, for example getFlowerCnt to flower_cnt.
     */
    public int getFlowerCnt() {
        return flower_cnt;
    }
    public int getFansCnt() {
        return fans_cnt;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this model; getPosts
     * behaves the same way.
     */
    public List<AlbumModel> getAlbums() {
        return albums;
    }

    public List<PostModel> getPosts() {
        return posts;
    }

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getAvatar() {
        return avatar;
    }
}
