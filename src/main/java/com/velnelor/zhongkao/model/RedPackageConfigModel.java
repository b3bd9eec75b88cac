/*
 * Holds a red package configuration: popup and acquired flags, a share title, content, URL and
 * icon, and an Android store URL. All IModel operations go to a RedPackageConfigDAO created in the
 * constructor. Like MaterialsModel, its clearAllCache also reaches the DAO, so every IModel method
 * here delegates. cache and clearCache cast their argument to RedPackageConfigModel and return the
 * DAO's success flag, while the list, load and post calls pass straight through.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.RedPackageConfigDAO;

import java.util.List;

public class RedPackageConfigModel implements IModel {
    private RedPackageConfigDAO dao;
    private int                         is_popup;
    private String                      share_title;
    private String                      share_content;
    private String                      share_url;
    private int                         is_aquired;
    /**
     * store_url_android has no getter in this class.
     */
    private String                      store_url_android;
    private String                      share_icon;

    public RedPackageConfigModel() {
        dao = new RedPackageConfigDAO();
    }

    public int getIsPopup() {
        return is_popup;
    }

    public int getIsAquired() {
        return is_aquired;
    }

    public String getShareTitle() {
        return share_title;
    }

    public String getShareContent() {
        return share_content;
    }

    public String getShareUrl() {
        return share_url;
    }

    public String getShareIcon() {
        return share_icon;
    }

    public boolean cacheRedPackageConfig(RedPackageConfigModel model) {
        boolean flag = false;//缓存标志
        //写缓存
        if (dao.cacheRedPackageConfig(model)) {
            flag = true;
        }
        return flag;
    }

    public boolean clearRedPackageConfigCache(RedPackageConfigModel model) {
        boolean flag = false;
        // True only when the DAO reports that the stored config was cleared.
        if (dao.clearRedPackageConfig(model)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        return cacheRedPackageConfig((RedPackageConfigModel) model);
    }

    @Override
    public boolean cacheAll(List list) {
        return dao.cacheAll(list);
    }

    @Override
    public boolean clearAllCache() {
        // Returns the DAO's own result rather than a fixed value.
        return dao.clearAllCache();
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearRedPackageConfigCache((RedPackageConfigModel) model);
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
