/*
 * Implements DAO for CampaignModel, but every method here returns false or has an empty body, so
 * nothing is stored, cleared, loaded or sent.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.CampaignModel;
import com.velnelor.zhongkao.model.IModel;

import java.util.List;

public class CampaignDAO implements DAO {

    public CampaignDAO() {
    }

    public boolean cacheCampaign(CampaignModel campaignModel) {
        return false;
    }

    public boolean clearCampaign(CampaignModel campaignModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        // A non-null obj that is not a CampaignModel fails the cast with ClassCastException before
        // cacheCampaign is reached.
        return cacheCampaign((CampaignModel) obj);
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
        return clearCampaign((CampaignModel) obj);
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
