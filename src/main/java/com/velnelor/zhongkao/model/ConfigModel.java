/*
 * Holds a set of remote switches and URLs and passes loading, posting and caching to a ConfigDAO
 * made in the constructor. Getters return each value as stored. There are no setters, so an
 * instance is read-only from this class.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.ConfigDAO;

import java.util.List;

public class ConfigModel implements IModel {

    /**
     * These switches are ints, but isOpenOnlineWelcome is a String, so callers must compare it as
     * text rather than as a number.
     */
    private int isOpenReading;
    private int isShowInviteAcceptDialog3;
    private int isShowCjchbDialog;
    private int isOpenUptoGkfb;
    private int isOpenJsCache;
    private String urlGooglePdf;
    private String urlYouzan;
    private String isOpenOnlineWelcome;
    private String urlTribe;

    private ConfigDAO dao;

    public ConfigModel() {
        dao = new ConfigDAO();
    }

    @Override
    public void loadFromCache() {
        dao.loadFromCache();
    }

    @Override
    public void loadFromNet(Object... params) {
        dao.loadFromNet(params);
    }

    @Override
    public void postToNet(Object... params) {
        dao.postToNet(params);
    }

    @Override
    public boolean cache(IModel data) {
        // A non-ConfigModel argument throws ClassCastException, and a matching one goes to the
        // DAO's cacheConfig.
        return addToCache((ConfigModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Returns false without calling the DAO.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        // Goes through removeFromCache to the DAO's clearConfig and returns what it reports.
        return removeFromCache((ConfigModel) data);
    }

    public int getIsOpenUptoGkfb() {
        return isOpenUptoGkfb;
    }

    public int getIsOpenReading() {
        return isOpenReading;
    }

    public int getIsShowInviteAcceptDialog3() {
        return isShowInviteAcceptDialog3;
    }

    public int getIsShowCjchbDialog() {
        return isShowCjchbDialog;
    }

    public int getIsOpenJsCache() {
        return isOpenJsCache;
    }

    public String getUrlGooglePdf() {
        return urlGooglePdf;
    }

    public String getUrlYouzan() {
        return urlYouzan;
    }

    public String getIsOpenOnlineWelcome() {
        return isOpenOnlineWelcome;
    }

    public String getUrlTribe() {
        return urlTribe;
    }

    public boolean addToCache(ConfigModel model) {
        return dao.cacheConfig(model);
    }

    public boolean removeFromCache(ConfigModel model) {
        return dao.clearConfig(model);
    }

}
