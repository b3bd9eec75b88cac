/*
 * Implements DAO for CampaignSettingModel, but every method either returns false or has an empty
 * body, so callers always get false from the boolean methods and nothing from the load and post
 * methods.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.CampaignSettingModel;
import com.velnelor.zhongkao.model.IModel;

import java.util.List;

public class CampaignSettingDAO implements DAO {

    public CampaignSettingDAO() {
    }

    public boolean cacheCampaignSetting(CampaignSettingModel campaignSettingModel) {
        return false;
    }

    public boolean clearCampaignSetting(CampaignSettingModel campaignSettingModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        // A non-null obj of another IModel type fails this cast with ClassCastException; a
        // CampaignSettingModel yields false.
        return cacheCampaignSetting((CampaignSettingModel) obj);
    }

    @Override
    public boolean cacheAll(List objs) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel obj) {
        return clearCampaignSetting((CampaignSettingModel) obj);
    }

    @Override
    public void loadFromCache() {
    }

    @Override
    public void loadFromNet(Object... args) {

    }

    @Override
    public void postToNet(Object... args) {

    }

}
