/*
 * Describes the goods attached to an album: a description, price and dis_price as strings, three
 * long times and a URL string, each read through a getter.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 专辑商品Model
 */
public class AlbumGoodsModel implements IModel {

    private String description;
    private String dis_price;
    private String price;
    /**
     * The three dis_*_time values are stored as given; any comparison of dis_now_time with the
     * begin and end times is up to the caller.
     */
    private long dis_begin_time;
    private long dis_end_time;
    private long dis_now_time;
    private String youzan_url;

    public String getDisPrice() {
        return dis_price;
    }
    public long getDisBeginTime() {
        return dis_begin_time;
    }
    public long getDisEndTime() {
        return dis_end_time;
    }
    public long getDisNowTime() {
        return dis_now_time;
    }
    public String getYouzanUrl() {
        return youzan_url;
    }
    public String getPrice() {
        return price;
    }
    public String getDescription() {
        return description;
    }
}
