/*
 * Holds one audio advertisement, its link and how a tap on it should behave. Every load, post and
 * cache call passes to an AudioAdDAO made in the constructor.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.AudioAdDAO;

import java.util.List;

public class AudioAdModel implements IModel {

    private int id;
    private String ad;
    private String url;

    /**
     * These int codes are kept as raw numbers, and no method here interprets them.
     */
    private int browser;
    private int action;
    private int param_type;
    private int album_id;

    private AudioAdDAO dao;

    public AudioAdModel() {
        dao = new AudioAdDAO();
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
        // Throws ClassCastException for a non-AudioAdModel argument. Otherwise it saves through
        // the DAO's saveToCache.
        return addToCache((AudioAdModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Unlike the sibling models, which just return false, this one asks the DAO to clear all
        // cached entries and returns its answer.
        return dao.clearAllCache();
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((AudioAdModel) data);
    }

    public int getId() {
        return id;
    }

    public String getAd() {
        return ad;
    }

    public String getUrl() {
        return url;
    }

    public int getBrowser() {
        return browser;
    }

    public int getAction(){
        return action;
    }

    public int getParamType() {
        return param_type;
    }

    public int getAlbumId() {
        return album_id;
    }

    public boolean addToCache(AudioAdModel model) {
        return dao.saveToCache(model);
    }

    public boolean removeFromCache(AudioAdModel model) {
        return dao.removeFromCache(model);
    }

}
