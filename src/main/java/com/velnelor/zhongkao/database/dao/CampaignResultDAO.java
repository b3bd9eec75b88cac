/*
 * Implements DAO for CampaignResultModel, but every method either returns false or does nothing,
 * so campaign results are never cached, cleared, loaded from cache or exchanged with the network.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.CampaignResultModel;
import com.velnelor.zhongkao.model.IModel;

import java.util.List;

public class CampaignResultDAO implements DAO {

    public CampaignResultDAO() {
    }

    public boolean cacheCampaignResult(CampaignResultModel campaignResultModel) {
        return false;
    }

    public boolean clearCampaignResult(CampaignResultModel campaignResultModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        // The cast throws ClassCastException for a non-null obj of another IModel type; a matching
        // obj still yields false.
        return cacheCampaignResult((CampaignResultModel) obj);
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
        return clearCampaignResult((CampaignResultModel) obj);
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
