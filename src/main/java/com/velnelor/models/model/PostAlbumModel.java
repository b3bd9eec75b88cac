/*
 * A post about an album. It holds the post id and time, text, avatar and name, the paid,
 * rechargeable and discount flags as ints, goods information, and three separate PostActionModel
 * targets for the button, the post and the detail. The getters rename underscored fields to
 * camelCase, and anchor and album_id have no getter.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class PostAlbumModel implements IModel {

    private AnchorModel anchor;
    private int post_id;
    private String avatar;
    private String description;
    private String name;
    /**
     * The post time is kept as a String and is never parsed here.
     */
    private String post_time;
    private String title;
    private int album_id;
    /**
     * These flags are plain ints with no boolean conversion, so callers compare the raw values
     * themselves.
     */
    private int is_paid;
    private int is_rechargeable;
    private int is_discount;

    /**
     * These three action fields are independent and stay null unless something sets them.
     */
    private PostActionModel button_action;
    private AlbumGoodsModel goods;
    private PostActionModel post_action;
    private PostActionModel detail_action;

    public int getPostId() {
        return post_id;
    }

    public String getPostTime() {
        return post_time;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsPaid() {
        return is_paid;
    }

    public int getIsRechargeable() {
        return is_rechargeable;
    }

    public AlbumGoodsModel getGoods() {
        return goods;
    }

    public int getIsDiscount() {
        return is_discount;
    }

    public PostActionModel getPostAction() {
        return post_action;
    }

    public PostActionModel getDetailAction() {
        return detail_action;
    }

    public PostActionModel getButtonAction() {
        return button_action;
    }

}
