/*
 * Groups purchased goods under a named, typed section, with getters for the name, the type and the
 * MeBuyGoodsModel list. loadFromCache and loadFromNet go to a MeBuyItemDAO created in the
 * constructor. Caching and clearing return false, and postToNet does nothing.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.MeBuyItemDAO;

import java.util.List;

public class MeBuyItemModel implements IModel {
    private MeBuyItemDAO dao;
    private String            name;
    private int               type;
    /**
     * No code in this class creates or assigns this list, so getGoodlist may return null.
     */
    private List<MeBuyGoodsModel> goodlist;

    public MeBuyItemModel() {
        dao = new MeBuyItemDAO();
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<MeBuyGoodsModel> getGoodlist() {
        return goodlist;
    }

    public boolean cacheItem(MeBuyItemModel model) {
        boolean flag = false;//缓存标志
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        // The cast still throws ClassCastException for any other IModel type before the false
        // result is returned.
        return cacheItem((MeBuyItemModel) model);
    }

    @Override
    public boolean cacheAll(List list) {
        return false;
    }

    public boolean clearItemCache(MeBuyItemModel model) {
        boolean flag = false;
        return flag;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearItemCache((MeBuyItemModel) model);
    }

    @Override
    public void loadFromCache() {
        dao.loadFromCache();
    }

    @Override
    public void loadFromNet(Object... Object) {
        // The varargs array goes to the DAO unchanged.
        dao.loadFromNet(Object);
    }

    @Override
    public void postToNet(Object... Object) {

    }

}
