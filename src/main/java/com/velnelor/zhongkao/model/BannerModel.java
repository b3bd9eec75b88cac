/*
 * Holds one banner's image, target album or URL and display order, and delegates all cache and
 * network work to a BannerDAO made in the constructor. No getters or setters are defined, so this
 * class exposes no field values itself.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.BannerDAO;

import java.util.List;

public class BannerModel implements IModel {

    private int id;
    private int rank;
    private int status;
    private String image;
    private int album_id;
    private int browser;
    private String url;
    private int action;
    private int param_type;

    private String create_time;

    private BannerDAO dao;

    public BannerModel() {
        dao = new BannerDAO();
    }

    @Override
    public void loadFromCache() {
        dao.loadFromCache();
    }

    @Override
    public void loadFromNet(Object... params) {
        dao.loadFromNet(params);
    }

    @Override
    public void postToNet(Object... params) {
        dao.postToNet(params);
    }

    @Override
    public boolean cache(IModel data) {
        // Casts first, so a non-BannerModel argument throws ClassCastException. Otherwise the
        // DAO's cacheBanner stores it.
        return addToCache((BannerModel)data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Returns false, and the DAO is never asked to clear.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((BannerModel) data);
    }

    public boolean addToCache(BannerModel model) {
        return dao.cacheBanner(model);
    }

    public boolean removeFromCache(BannerModel model) {
        return dao.clearBanner(model);
    }

}
