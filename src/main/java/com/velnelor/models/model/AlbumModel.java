/*
 * Album record with counts, text, status, is_* values held as ints, a nested AlbumGoodsModel for
 * price data and a nested AnchorModel. AnchorModel in turn lists AlbumModel objects, so an object
 * graph can loop back through the two types.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 专辑Model
 * <p/>
 */
public class AlbumModel implements IModel {
    private int id;
    private int rank;
    private String name;
    private String description;
    private String intro_title;
    private String intro;
    private String avatar;
    private int status;
    private String latest;
    private int flag;
    private String flagpic;
    private int play;
    private int praise;
    /**
     * The is_* fields are ints, not booleans; callers test the stored number, and a field that was
     * never filled reads as 0.
     */
    private int is_paid;
    private int is_rechargeable;
    private int is_subscribe;
    private int is_discount;
    private int is_invite;
    private int is_batch;
    private int is_allowbatch;
    private AlbumGoodsModel goods;
    private AnchorModel anchor;

    /**
     * maxTime is a String and keeps a camel-case name, unlike the snake_case fields around it.
     */
    private String maxTime;

    public String getIntroTitle() {
        return intro_title;
    }
    public int getIsDiscount() {
        return is_discount;
    }
    public int getIsInvite() {
        return is_invite;
    }
    public int getIsBatch() {
        return is_batch;
    }
    public int getIsAllowbatch() {
        return is_allowbatch;
    }
    public String getIntro() {
        return intro;
    }
    public int getIsSubscribe() {
        return is_subscribe;
    }
    public String getMaxTime() {
        return maxTime;
    }

    public AnchorModel getAnchor() {
        return anchor;
    }

    public String getName() {
        return name;
    }
    public int getId() {
        return id;
    }
    public String getDescription() {
        return description;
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
}
