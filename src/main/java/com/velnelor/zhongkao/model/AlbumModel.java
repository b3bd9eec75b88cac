/*
 * Holds one album's details, including purchase flags and its AlbumGoodsBean, and delegates every
 * cache, network and progress call to an AlbumDAO created in the constructor. Only id, name,
 * description and avatar can be set from this class. The other fields are read-only here.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.AlbumDAO;
import com.velnelor.zhongkao.model.respBean.AlbumGoodsBean;

import java.util.List;

public class AlbumModel implements IModel {
    private int id;

    private String name;

    private AlbumGoodsBean goods;

    /**
     * Stored as an int, and getIsPaid hands back the raw number without turning it into a boolean.
     * The same holds for is_rechargeable and is_subscribe.
     */
    private int is_paid;

    private int is_rechargeable;

    private int is_subscribe;

    private String description;

    private String latest;

    private String avatar;

    private int flag;

    private String maxTime;

    private int rank;

    private int status;

    private int praise;

    private int play;

    private AlbumDAO dao;

    public AlbumModel() {
        dao = new AlbumDAO();
    }

    @Override
    public void loadFromCache() {
        dao.loadFromCache();
    }

    @Override
    public boolean cache(IModel data) {
        // The cast means a model of another type throws ClassCastException instead of reaching the
        // DAO.
        return addToCache((AlbumModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Returns false and leaves the DAO untouched.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((AlbumModel) data);
    }

    public void clearCacheData() {
        // Forwards to the DAO's loadAlbumIndex with no arguments, and nothing on this instance is
        // cleared or changed.
        dao.loadAlbumIndex();
    }

    public void saveProgress(int ownId, int audioId, int hours, String track) {
        // Passes all four arguments unchanged and in the same order to the DAO's loadAlbumAudios.
        // It returns nothing, so callers get no result here.
        dao.loadAlbumAudios(ownId, audioId, hours, track);
    }

    public int getId() {
        return id;
    }

    public AlbumGoodsBean getGoods() {
        return goods;
    }

    public int getIsPaid() {
        return is_paid;
    }

    public int getIsRechargeable() {
        return is_rechargeable;
    }

    public int getIsSubscribe() {
        return is_subscribe;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLatest() {
        return latest;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFlag() {
        return flag;
    }


    public String getMaxTime() {
        return maxTime;
    }

    public boolean addToCache(AlbumModel model) {
        return dao.saveToCache(model);
    }


    public boolean removeFromCache(AlbumModel model) {
        return dao.removeFromCache(model);
    }


    @Override
    public void loadFromNet(Object... params) {
        dao.loadFromNet(params);
    }

    @Override
    public void postToNet(Object... params) {
        dao.postToNet(params);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
