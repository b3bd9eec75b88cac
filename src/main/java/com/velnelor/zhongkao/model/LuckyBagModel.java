/*
 * Holds one lucky bag offer, with its price, sale start and list of LuckyBagAudioModel entries.
 * Every load, post and cache call goes to a LuckyBagDAO made in the constructor.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.LuckyBagDAO;

import java.util.List;

public class LuckyBagModel implements IModel {

    private int id;
    private int rank;
    private String name;
    private String avatar;
    private String description;
    private String startsell;
    private double price;

    /**
     * The list may be null, since nothing in this class assigns it.
     */
    private List<LuckyBagAudioModel> audiolist;

    /**
     * Starts false and has no accessor here, so only code in this class could change it.
     */
    private boolean isSelected = false;

    private LuckyBagDAO dao;

    public LuckyBagModel() {
        dao = new LuckyBagDAO();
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
        // A non-LuckyBagModel argument throws ClassCastException. Otherwise the DAO's
        // cacheLuckyBag stores it.
        return addToCache((LuckyBagModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((LuckyBagModel) data);
    }

    public boolean addToCache(LuckyBagModel model) {
        return dao.cacheLuckyBag(model);
    }

    public boolean removeFromCache(LuckyBagModel model) {
        return dao.clearLuckyBag(model);
    }
}
