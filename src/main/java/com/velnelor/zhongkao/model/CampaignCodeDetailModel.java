/*
 * Holds the text and colours for one campaign code's detail and has no DAO. Its load and post
 * methods do nothing, and every cache method reports false.
 */
package com.velnelor.zhongkao.model;

import java.util.List;

public class CampaignCodeDetailModel implements IModel {

    /**
     * id has no getter, so nothing in this class reads it back.
     */
    private int id;
    private String title;
    private String ddesc;
    private String ticket_color;
    private String desc_color;

    public CampaignCodeDetailModel() {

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
        // Still casts, so a wrong model type throws ClassCastException even though addToCache then
        // just returns false.
        return addToCache((CampaignCodeDetailModel) data);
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
        return removeFromCache((CampaignCodeDetailModel) data);
    }

    public boolean addToCache(CampaignCodeDetailModel model) {
        return false;
    }

    /**
     * Ignores its argument and reports false.
     */
    public boolean removeFromCache(CampaignCodeDetailModel model) {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public String getDdesc() {
        return ddesc;
    }

    public String getTicketColor() {
        return ticket_color;
    }

    public String getDescColor() {
        return desc_color;
    }

}
