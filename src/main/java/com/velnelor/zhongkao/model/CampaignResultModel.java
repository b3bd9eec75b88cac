/*
 * Holds the outcome of one campaign request: a result code, error text, a ticket code and its
 * CampaignCodeDetailModel. Every load, post and cache call goes to a CampaignResultDAO made in the
 * constructor.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.CampaignResultDAO;

import java.util.List;

public class CampaignResultModel implements IModel {

    private int result;
    private String errMsg;
    private String ticketcode;
    /**
     * That nested model has no DAO, so its cache methods only ever return false.
     */
    private CampaignCodeDetailModel codeDetail;

    private CampaignResultDAO dao;

    public CampaignResultModel() {
        dao = new CampaignResultDAO();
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
        // A non-CampaignResultModel argument throws ClassCastException. Otherwise the DAO's
        // cacheCampaignResult stores it.
        return addToCache((CampaignResultModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Returns false, and nothing is cleared.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((CampaignResultModel) data);
    }

    public int getResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getTicketcode() {
        return ticketcode;
    }

    public CampaignCodeDetailModel getCodeDetail() {
        return codeDetail;
    }

    public boolean addToCache(CampaignResultModel model) {
        return dao.cacheCampaignResult(model);
    }

    public boolean removeFromCache(CampaignResultModel model) {
        return dao.clearCampaignResult(model);
    }
}
