/*
 * Holds one id and name pair and delegates every load, post and cache call to a Grade3DAO created
 * in the constructor.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.Grade3DAO;

import java.util.List;

public class Grade3Model implements IModel {

    private int id;
    private String name;

    private Grade3DAO dao;

    public Grade3Model() {
        dao = new Grade3DAO();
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
        // The cast throws ClassCastException for other model types, and a Grade3Model goes on to
        // the DAO's cacheGrade3.
        return addToCache((Grade3Model) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Returns false and leaves the DAO's cache as it is.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        // Removal uses the DAO's clearGrade3 by way of removeFromCache.
        return removeFromCache((Grade3Model) data);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean addToCache(Grade3Model model) {
        return dao.cacheGrade3(model);
    }

    public boolean removeFromCache(Grade3Model model) {
        return dao.clearGrade3(model);
    }
}
