/*
 * Holds an id and a name, with a getter for the name only. Caching, clearing, loading and posting
 * go to a SexDAO. Only the no-argument constructor creates that DAO, so the persistence and
 * network methods need an instance built that way. cache and clearCache cast their argument to
 * SexModel and return the DAO's success flag. clearAllCache returns false.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.SexDAO;

import java.util.List;

public class SexModel implements IModel {
    private SexDAO dao;

    /**
     * id has no getter in this class.
     */
    private int  id;
    private String name;

    public SexModel() {
        dao = new SexDAO();
    }

    /**
     * Stores index as id and leaves dao null, so this form suits in-memory values only.
     */
    public SexModel(int index, String name) {
        this.id = index;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean cacheSex(SexModel model) {
        boolean flag = false;//缓存标志
        //写缓存
        if (dao.cacheSex(model)) {
            flag = true;
        }
        return flag;
    }

    public boolean clearSexCache(SexModel model) {
        boolean flag = false;
        if (dao.clearSex(model)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        return cacheSex((SexModel) model);
    }

    @Override
    public boolean cacheAll(List list) {
        return dao.cacheAll(list);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearSexCache((SexModel) model);
    }

    @Override
    public void loadFromCache() {
        dao.loadFromCache();
    }

    @Override
    public void loadFromNet(Object... Object) {
        dao.loadFromNet(Object);
    }

    @Override
    public void postToNet(Object... Object) {
        dao.postToNet(Object);
    }
}
