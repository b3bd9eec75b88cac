/*
 * Audio ad entry holding an album id, ad text, the ints action, browser and param_type, a url and
 * its own id, each read through a getter. BannerModel carries the same action, browser, url,
 * param_type and album_id set.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class AudioAdModel implements IModel {
    private int album_id;
    private String ad;
    private int action;
    private int browser;
    private String url;
    private int param_type;
    private int id;

    public int getAlbumId() {
        return album_id;
    }

    public String getAd() {
        return ad;
    }

    public int getAction() {
        return action;
    }

    public int getBrowser() {
        return browser;
    }

    public String getUrl() {
        return url;
    }

    public int getParamType() {
        return param_type;
    }

    public int getId() {
        return id;
    }
}
