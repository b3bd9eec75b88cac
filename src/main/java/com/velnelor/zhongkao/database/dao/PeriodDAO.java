/*
 * Implements the DAO contract for PeriodModel without doing any storage or network work. cache and
 * clearCache cast the model and forward to methods that return false, the bulk methods return
 * false, and the load and post methods have empty bodies.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.PeriodModel;

import java.util.List;

public class PeriodDAO implements DAO {

    public boolean clearPeriod(PeriodModel periodModel) {
        return false;
    }

    public boolean cachePeriod(PeriodModel periodModel) {
        return false;
    }

    /**
     * Passing an IModel that is not a PeriodModel throws ClassCastException at this cast.
     */
    @Override
    public boolean cache(IModel model) {
        return cachePeriod((PeriodModel) model);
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
        return clearPeriod((PeriodModel) model);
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
