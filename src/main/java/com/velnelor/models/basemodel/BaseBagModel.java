/*
 * Holds the fields shared by song-list style bags: a long id, an int type, an owner id, a name, a
 * color and an avatar, each set and read through plain accessors. AudioDownloadBagModel and
 * CollectBagModel extend it, so a field added here appears in both and changes their default
 * Serializable form.
 */
package com.velnelor.models.basemodel;

import com.velnelor.models.IModel;

/**
 * 歌单Model基类
 */
public class BaseBagModel implements IModel {
    private long id;
    private int type;
    private String user_id;
    private String name;
    private String color;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
