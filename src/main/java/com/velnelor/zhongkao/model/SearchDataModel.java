/*
 * Holds one search result's id and name, and delegates caching, clearing, loading and posting to a
 * SearchDataDAO made in the constructor. cache and clearCache cast their argument to
 * SearchDataModel and return the DAO's success flag. cacheAll and the load and post methods pass
 * through to the DAO. clearAllCache returns false with no DAO call.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.SearchDataDAO;

import java.util.List;

public class SearchDataModel implements IModel {

    private SearchDataDAO dao;
    private int   id;
    private String name;

    public SearchDataModel() {
        // Each instance builds its own DAO here, including every element of SearchDataListModel's
        // lists.
        dao = new SearchDataDAO();
    }
    public int      getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean cacheSearchData(SearchDataModel model) {
        boolean flag = false;//缓存标志
        //写缓存
        if (dao.cacheSearchData(model)) {
            flag = true;
        }
        return flag;
    }

    public boolean clearSearchDataCache(SearchDataModel model) {
        boolean flag = false;
        if (dao.clearSearchData(model)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        return cacheSearchData((SearchDataModel) model);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearSearchDataCache((SearchDataModel) model);
    }

    @Override
    public boolean cacheAll(List list) {
        return dao.cacheAll(list);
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
