/*
 * Implements the DAO contract for SearchDataModel without doing any storage or network work. cache
 * and clearCache cast the model and forward to methods that return false, the bulk methods return
 * false, and the load and post methods have empty bodies.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.SearchDataModel;

import java.util.List;

public class SearchDataDAO implements DAO {

    public boolean clearSearchData(SearchDataModel searchDataModel) {
        return false;
    }

    public boolean cacheSearchData(SearchDataModel searchDataModel) {
        return false;
    }

    /**
     * Passing an IModel that is not a SearchDataModel throws ClassCastException at this cast.
     */
    @Override
    public boolean cache(IModel model) {
        return cacheSearchData((SearchDataModel) model);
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
        return clearSearchData((SearchDataModel) model);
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
