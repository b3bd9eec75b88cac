/*
 * Holds a province's id, name, wm string and grade3_type, with getters only for id and name.
 * Caching, clearing, loading and posting go to a ProvinceDAO created in the constructor. cache and
 * clearCache cast their argument to ProvinceModel and return the DAO's success flag. clearAllCache
 * returns false without touching the DAO.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.ProvinceDAO;

import java.util.List;

public class ProvinceModel implements IModel {
    private ProvinceDAO dao;
    private int  id;
    private String name;
    /**
     * Neither wm nor grade3_type has a getter here.
     */
    private String wm;
    private int grade3_type;

    public ProvinceModel() {
        dao = new ProvinceDAO();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean cacheProvince(ProvinceModel model) {
        boolean flag = false;//缓存标志
        //写缓存
        if (dao.cacheProvince(model)) {
            flag = true;
        }
        return flag;
    }

    public boolean clearProvinceCache(ProvinceModel model) {
        boolean flag = false;
        // Passes the DAO's result for clearing this one province straight back.
        if (dao.clearProvince(model)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        return cacheProvince((ProvinceModel) model);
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
        return clearProvinceCache((ProvinceModel) model);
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
