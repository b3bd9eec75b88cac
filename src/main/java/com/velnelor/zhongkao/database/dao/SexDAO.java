/*
 * Implements the DAO contract for SexModel without doing any storage or network work. cache and
 * clearCache cast the model and forward to methods that return false, the bulk methods return
 * false, and the load and post methods have empty bodies.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.SexModel;

import java.util.List;

public class SexDAO implements DAO {

    public boolean clearSex(SexModel sexModel) {
        return false;
    }

    public boolean cacheSex(SexModel sexModel) {
        return false;
    }

    /**
     * Passing an IModel that is not a SexModel throws ClassCastException at this cast.
     */
    @Override
    public boolean cache(IModel model) {
        return cacheSex((SexModel) model);
    }

    @Override
    public boolean cacheAll(List modelList) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearSex((SexModel) model);
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... objects) {

    }

    @Override
    public void postToNet(Object... objects) {

    }

}
