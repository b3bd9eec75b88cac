package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 轮播图model
 * <p/>
 *
 */
public class BannerModel implements IModel {
    /**
     * No accessors, so every field is reachable only through serialization or reflection.
     */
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

}
