/*
 * Holds one campaign's schedule and the image, button and text settings for each screen of its
 * lottery flow. All caching and network work passes to a CampaignSettingDAO made in the
 * constructor. The values are grouped by screen: entrance, try, miss, food, share, ticket and
 * contact. No field has a setter, so this class reads the settings but never changes them.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.CampaignSettingDAO;

import java.util.List;

public class CampaignSettingModel implements IModel {

    /**
     * id and the four date and time values are the only fields outside the lottery settings that
     * have getters. name and description have none.
     */
    private int id;
    private String name;
    private String description;
    /**
     * Dates and times are kept as separate strings and returned as is. Nothing here parses or
     * compares them, so checking whether the campaign is running is left to the caller.
     */
    private String begin_date;
    private String begin_time;
    private String end_date;
    private String end_time;

    /**
     * Each lottery screen pairs a background value with a confirm value. The share screen adds
     * icon, title, content, URL, Qzone and Pyq values, and the contact screen adds three
     * description labels.
     */
    private String lotteryEntranceBg;
    private String lotteryEntranceConfirm;

    private String lotteryTryBg;
    private String lotteryTryConfirm;

    private String lotteryMissBg;
    private String lotteryMissConfirm;

    private String lotteryFoodBg;
    private String lotteryFoodConfirm;

    private String lotteryShareIcon;
    private String lotteryShareBg;
    private String lotteryShareContent;
    private String lotteryShareTitle;
    private String lotteryShareQzone;
    private String lotterySharePyq;
    private String lotteryShareUrl;

    private String lotteryTicketBg;
    private String lotteryTicketScreen;
    private String lotteryTicketConfirm;

    private String lotteryContactBg;
    private String lotteryContactConfirm;

    private String lotteryContactDescName;
    private String lotteryContactDescTel;
    private String lotteryContactDescAddress;
    /**
     * Created once per instance and used by every cache and network method except clearAllCache.
     */
    private CampaignSettingDAO dao;

    public CampaignSettingModel() {
        dao = new CampaignSettingDAO();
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
        // The cast throws ClassCastException for any other model type, and a matching one goes to
        // the DAO's cacheCampaignSetting.
        return addToCache((CampaignSettingModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Always false, because unlike clearCache this method does not reach the DAO.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        // Removal passes through removeFromCache to the DAO's clearCampaignSetting and returns its
        // result.
        return removeFromCache((CampaignSettingModel) data);
    }

    public int getId() {
        return id;
    }

    public String getBeginDate() {
        return begin_date;
    }

    public String getEndDate() {
        return end_date;
    }

    public String getBeginTime() {
        return begin_time;
    }

    public String getEndTime() {
        return end_time;
    }

    public boolean addToCache(CampaignSettingModel model) {
        return dao.cacheCampaignSetting(model);
    }

    public boolean removeFromCache(CampaignSettingModel model) {
        return dao.clearCampaignSetting(model);
    }

    public String getLotteryEntranceBg() {
        return lotteryEntranceBg;
    }

    public String getLotteryEntranceConfirm() {
        return lotteryEntranceConfirm;
    }

    public String getLotteryShareBg() {
        return lotteryShareBg;
    }

    public String getLotteryShareQzone() {
        return lotteryShareQzone;
    }

    public String getLotterySharePyq() {
        return lotterySharePyq;
    }

    public String getLotteryShareUrl() {
        return lotteryShareUrl;
    }

    public String getLotteryShareContent() {
        return lotteryShareContent;
    }

    public String getLotteryShareTitle() {
        return lotteryShareTitle;
    }

    public String getLotteryTryBg() {
        return lotteryTryBg;
    }

    public String getLotteryTryConfirm() {
        return lotteryTryConfirm;
    }

    public String getLotteryMissBg() {
        return lotteryMissBg;
    }

    public String getLotteryMissConfirm() {
        return lotteryMissConfirm;
    }

    public String getLotteryTicketBg() {
        return lotteryTicketBg;
    }

    public String getLotteryTicketScreen() {
        return lotteryTicketScreen;
    }

    public String getLotteryTicketConfirm() {
        return lotteryTicketConfirm;
    }

    public String getLotteryContactBg() {
        return lotteryContactBg;
    }

    public String getLotteryContactConfirm() {
        return lotteryContactConfirm;
    }

    public String getLotteryFoodBg() {
        return lotteryFoodBg;
    }

    public String getLotteryFoodConfirm() {
        return lotteryFoodConfirm;
    }

    public String getLotteryShareIcon() {
        return lotteryShareIcon;
    }

    public String getLotteryContactDescName() {
        return lotteryContactDescName;
    }

    public String getLotteryContactDescTel() {
        return lotteryContactDescTel;
    }

    public String getLotteryContactDescAddress() {
        return lotteryContactDescAddress;
    }
}
