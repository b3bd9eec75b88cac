/*
 * Holds two lists of SearchDataModel, one of audio results and one of album results. Caching,
 * clearing, loading and posting are delegated to a SearchDataListDAO. The constructor creates the
 * DAO and both lists, so the getters never return null for instances built this way. The getters
 * hand back the live lists, so changes a caller makes are seen by this model and by the DAO when
 * it caches. clearAllCache returns false without calling the DAO.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.SearchDataListDAO;

import java.util.ArrayList;
import java.util.List;

public class SearchDataListModel implements IModel {
    private SearchDataListDAO dao;
    private List<SearchDataModel> audio_list;
    private List<SearchDataModel> album_list;

    public SearchDataListModel() {
        dao = new SearchDataListDAO();
        // Both lists start empty rather than null, so callers can iterate or add without checks.
        audio_list = new ArrayList<SearchDataModel>();
        album_list = new ArrayList<SearchDataModel>();
    }

    public List<SearchDataModel> getAudioList() {
        return audio_list;
    }

    public List<SearchDataModel> getAlbumList() {
        return album_list;
    }

    public boolean cacheSearchDataList(SearchDataListModel model) {
        boolean flag = false;//缓存标志
        //写缓存
        if (dao.cacheSearchDataList(model)) {
            flag = true;
        }
        return flag;
    }

    public boolean clearSearchDataListCache(SearchDataListModel model) {
        boolean flag = false;
        if (dao.clearSearchDataList(model)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        return cacheSearchDataList((SearchDataListModel) model);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        // A non-SearchDataListModel argument throws ClassCastException at this cast.
        return clearSearchDataListCache((SearchDataListModel) model);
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
