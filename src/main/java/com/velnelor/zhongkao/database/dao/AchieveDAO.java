/*
 * Implements DAO for AchieveModel without doing any work: each boolean method returns false and
 * each void method returns at once. cache and clearCache cast their argument to AchieveModel
 * first, so any other IModel throws ClassCastException.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.AchieveModel;
import com.velnelor.zhongkao.model.IModel;

import java.util.List;

public class AchieveDAO implements DAO{


    @Override
    public boolean cache(IModel o) {
        return saveToCache((AchieveModel)o);
    }

    @Override
    public boolean cacheAll(List os) {
        return false;
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel o) {
        return removeFromCache((AchieveModel)o);
    }

    @Override
    public void postToNet(Object... obj) {

    }

    @Override
    public void loadFromNet(Object... obj) {

    }



    public boolean saveToCache(AchieveModel achieve)
    {

        return false;
    }



    public boolean removeFromCache(AchieveModel achieve)
    {

        return false;
    }
}
