/*
 * Holds one campaign's name, link, start and end dates and times, and share text, with no DAO
 * behind it. Load and post do nothing, and each cache method returns false.
 */
package com.velnelor.zhongkao.model;

import java.util.List;

public class CampaignModel implements IModel {

    private int id;
    private String name;
    private String description;
    private String image;
    private String url;
    private String end_date;
    private String end_time;
    private String begin_date;
    private String begin_time;

    /**
     * No getter reads these share fields, or any other field, in this class.
     */
    private String share0_url;
    private String share0_title;
    private String share0_content;

    public CampaignModel() {

    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... params) {

    }

    @Override
    public void postToNet(Object... params) {

    }

    @Override
    public boolean cache(IModel data) {
        // The cast still runs, so a non-CampaignModel argument throws ClassCastException before
        // false comes back.
        return addToCache((CampaignModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((CampaignModel) data);
    }

    public boolean addToCache(CampaignModel model) {
        return false;
    }

    public boolean removeFromCache(CampaignModel model) {
        return false;
    }
}
