/*
 * Holds one achievement entry and forwards every cache and network operation to an AchieveDAO it
 * owns. The no-argument constructor creates that DAO, and the four-argument one fills the display
 * values instead. Cache and network calls therefore need an instance made with the no-argument
 * constructor.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.AchieveDAO;

import java.util.List;

public class AchieveModel implements IModel {

    private AchieveDAO dao;

    private int shine;
    private int dark;
    private String title;
    private String span;

    private boolean is_shine;

    public AchieveModel() {
        dao = new AchieveDAO();
    }

    public AchieveModel(int shine, int dark, String title, String span) {
        this.shine = shine;
        this.dark = dark;
        this.title = title;
        this.span = span;
        // A freshly built entry starts unlit, and setIsShine is the only method here that changes
        // it.
        this.is_shine = false;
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
        // Casts to AchieveModel, so passing any other IModel throws ClassCastException before the
        // DAO is reached.
        return addToCache((AchieveModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Reports false without asking the DAO, so nothing is cleared.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((AchieveModel) data);
    }

    public int getShine() {
        return shine;
    }

    public void setIsShine(boolean is_shine) {
        this.is_shine = is_shine;
    }

    public boolean getIsShine(){
        return is_shine;
    }

    public boolean addToCache(AchieveModel model) {
        return dao.saveToCache(model);
    }

    public boolean removeFromCache(AchieveModel model) {
        return dao.removeFromCache(model);
    }

    public int getDark() {
        return dark;
    }

    public String getTitle() {
        return title;
    }

    public String getSpan() {
        return span;
    }
}
