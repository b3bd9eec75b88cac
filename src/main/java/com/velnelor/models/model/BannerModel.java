/*
 * Carousel banner item with image, url, browser, rank, action, param_type, album_id, create_time
 * and status; only image, url, browser, action, param_type and album_id have getters.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 轮播图model
 * <p/>
 *
 */
public class BannerModel implements IModel {
    private int id;
    private String image;
    private String url;
    private int browser;
    private int rank;
    private int action;
    private int param_type;
    private int album_id;
    private String create_time;
    private int status;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getBrowser() {
        return browser;
    }

    public int getAction() {
        return action;
    }

    public int getParamType() {
        return param_type;
    }

    public int getAlbumId() {
        return album_id;
    }
}
