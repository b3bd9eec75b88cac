/*
 * Configuration data made of URL strings, int switches named isOpen*, HTTP DNS domains and
 * account, and a nested ActionLogListModel.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 配置model
 * <p/>
 *
 */
public class ConfigModel implements IModel{
    private String urlBar;
    private String urlTribe;
    private String urlGooglePdf;

    /**
     * Switches are ints, not booleans, so callers decide which numbers count as on; a switch that
     * was never set reads as 0.
     */
    private int isOpenModifyGrade;
    private int isOpenReading;
    private int isOpenFansParty;

    private int isOpenGkGoodsPage;
    private String urlGkGoodsPage;

    private int isOpenJsCache;

    /**
     * Has no initializer, so getActionLogList returns null until the field is filled; callers
     * should check for null before calling getCountByEvent.
     */
    private ActionLogListModel actionLogList;
    private String urlYouzan;
    private String httpDnsDomains;
    private int httpDnsAccount;

    public int getIsOpenModifyGrade() {
        return isOpenModifyGrade;
    }
    public String getUrlBar() {
        return urlBar;
    }

    public int getIsOpenReading() {
        return isOpenReading;
    }
    public int getIsOpenFansParty() {
        return isOpenFansParty;
    }
    public int getIsOpenJsCache() {
        return isOpenJsCache;
    }
    public ActionLogListModel getActionLogList() {
        return actionLogList;
    }
    public String getUrlGooglePdf() {
        return urlGooglePdf;
    }
    public String getUrlYouzan() {
        return urlYouzan;
    }
    public String getHttpDnsDomains() {
        return httpDnsDomains;
    }
    public int getHttpDnsAccount() {
        return httpDnsAccount;
    }

}
