/*
 * Implements the DAO contract for SearchDataListModel without doing any storage or network work.
 * cache and clearCache cast the model and forward to methods that return false, the bulk methods
 * return false, and the load and post methods have empty bodies.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.SearchDataListModel;

import java.util.List;

public class SearchDataListDAO implements DAO {

    public boolean clearSearchDataList(SearchDataListModel searchDataListModel) {
        return false;
    }

    public boolean cacheSearchDataList(SearchDataListModel searchDataListModel) {
        return false;
    }

    /**
     * Passing an IModel that is not a SearchDataListModel throws ClassCastException at this cast.
     */
    @Override
    public boolean cache(IModel model) {
        return cacheSearchDataList((SearchDataListModel) model);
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
        return clearSearchDataList((SearchDataListModel) model);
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
