/*
 * Implements the DAO contract for VersionModel with no storage or network work. cache and
 * clearCache cast the IModel to VersionModel, so another type throws ClassCastException, and they
 * delegate to helpers that return false. The other boolean methods return false, and the load and
 * post methods do nothing.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.VersionModel;

import java.util.List;

public class VersionDAO implements DAO {

    public boolean cacheVersion(VersionModel version){
        return false;
    }

    public boolean clearVersionCache(VersionModel version){
        return  false;
    }
    @Override
    public boolean cache(IModel model) {
        return cacheVersion((VersionModel)model);
    }

    @Override
    public boolean cacheAll(List models) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearVersionCache((VersionModel)model);
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... param) {

    }

    @Override
    public void postToNet(Object... param) {

    }
}
