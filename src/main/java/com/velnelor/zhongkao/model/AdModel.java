/*
 * Holds one advertised app record and hands loading, posting, caching and reporting to the AdDAO
 * it creates in its constructor. The app fields have no setters here, so this class only reads
 * them back.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.AdDAO;

import java.util.List;

public class AdModel implements IModel {
    private int id;
    private String app_avatar;
    private String app_name;
    private String app_url;
    private String app_introduce;
    private int rank;
    private String create_date;
    private int download_num;
    private int status;

    private AdDAO dao;

    public AdModel() {
        dao = new AdDAO();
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
        // The cast means a non-AdModel argument throws ClassCastException. Otherwise the call goes
        // through addToCache to the DAO's saveToCache.
        return addToCache((AdModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Always false, because the DAO is not asked to clear anything.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((AdModel) data);
    }

    public int getId() {
        return id;
    }

    /**
     * Takes the id as an argument rather than using this record's own id field, so any ad id can
     * be reported from one instance.
     */
    public void reportById(int id){
        dao.reportAdById(id);
    }

    public String getAppAvatar() {
        return app_avatar;
    }

    public String getAppName() {
        return app_name;
    }

    public String getAppUrl() {
        return app_url;
    }

    public String getAppIntroduce() {
        return app_introduce;
    }

    public boolean addToCache(AdModel model) {
        return dao.saveToCache(model);
    }

    public boolean removeFromCache(AdModel model) {
        return dao.removeFromCache(model);
    }
}
