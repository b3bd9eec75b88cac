/*
 * Holds one audio entry of a lucky bag, with an id, name and URL. Every load, post and cache call
 * is forwarded to a LuckyBagAudioDAO made in the constructor.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.LuckyBagAudioDAO;

import java.util.List;

public class LuckyBagAudioModel implements IModel {

    /**
     * No getters exist, so this class never reads these values back itself.
     */
    private int id;
    private String name;
    private String url;

    private LuckyBagAudioDAO dao;

    public LuckyBagAudioModel() {
        dao = new LuckyBagAudioDAO();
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
        // Throws ClassCastException for any other model type before the DAO's cacheLuckyBagAudio
        // is reached.
        return addToCache((LuckyBagAudioModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Returns false and never asks the DAO.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((LuckyBagAudioModel) data);
    }

    public boolean addToCache(LuckyBagAudioModel model) {
        return dao.cacheLuckyBagAudio(model);
    }

    public boolean removeFromCache(LuckyBagAudioModel model) {
        return dao.clearLuckyBagAudio(model);
    }
}
