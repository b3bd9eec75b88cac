/*
 * Holds a code, a name and a time, and sends caching, clearing, loading and posting to a PeriodDAO
 * created in the constructor. cache and clearCache cast their argument to PeriodModel and return
 * the DAO's success flag. cacheAll passes the list through to the DAO. clearAllCache returns false
 * without calling the DAO, and the class defines no getters.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.PeriodDAO;

import java.util.List;

public class PeriodModel implements IModel {
    private PeriodDAO dao;
    private int  code;
    private String name;
    private String time;

    public PeriodModel() {
        dao = new PeriodDAO();
    }

    public boolean cachePeriod(PeriodModel model) {
        boolean flag = false;//缓存标志
        //写缓存
        if (dao.cachePeriod(model)) {
            flag = true;
        }
        return flag;
    }

    public boolean clearPeriodCache(PeriodModel model) {
        boolean flag = false;
        // Returns the DAO's result for clearing this single period.
        if (dao.clearPeriod(model)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        return cachePeriod((PeriodModel)model);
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
        return clearPeriodCache((PeriodModel)model);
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
