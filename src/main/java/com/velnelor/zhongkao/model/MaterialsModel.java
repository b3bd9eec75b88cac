/*
 * Holds one material record's fields, exposed only through getters, and sends every caching,
 * clearing, loading and posting call to a MaterialsDAO created in the constructor. The overrides
 * of cache and clearCache cast their IModel argument to MaterialsModel and hand it to
 * cacheMaterial and clearMaterialCache, which return the DAO's success flag. cacheAll,
 * clearAllCache, loadFromCache, loadFromNet and postToNet pass straight through to the DAO.
 * Passing an IModel of another type to cache or clearCache throws ClassCastException.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.MaterialsDAO;

import java.util.List;

public class MaterialsModel implements IModel{

    /**
     * Each instance builds its own DAO in the constructor, and every persistence or network call
     * in this class goes through it.
     */
    private MaterialsDAO dao;
    private int                               id;
    private String                            avatar;
    private String                            name;
    private int                               is_invite3;
    private String                            description;
    private int                               num_iid;
    private int                               is_paid;
    private String                            price;
    private String                            youzan_url;
    private String                            create_time;
    private String                            status;
    private String                            goods_description;

    public MaterialsModel() {
        dao = new MaterialsDAO();
    }
    public int getIsInvite3() {
        return is_invite3;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public int getNumIid() {
        return num_iid;
    }

    public int getIsPaid() {
        return is_paid;
    }

    public String getPrice() {
        return price;
    }

    public String getYouzanUrl() {
        return youzan_url;
    }

    public String getGoodsDescription() {
        return goods_description;
    }

    public boolean cacheMaterial(MaterialsModel model) {
        // The flag becomes true only when the DAO reports that the write succeeded, so the method
        // returns exactly the DAO's result.
        boolean flag = false;//缓存标志
        //写缓存
        if (dao.cacheMaterials(model)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        return cacheMaterial((MaterialsModel) model);
    }

    @Override
    public boolean cacheAll(List list) {
        return dao.cacheAll(list);
    }

    public boolean clearMaterialCache(MaterialsModel model) {
        boolean flag = false;
        // Returns true only when the DAO reports the entry was cleared, and false otherwise.
        if (dao.clearMaterials(model)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean clearAllCache() {
        return dao.clearAllCache();
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearMaterialCache((MaterialsModel) model);
    }

    @Override
    public void loadFromCache() {
        dao.loadFromCache();
    }

    @Override
    public void loadFromNet(Object... Object) {
        // The varargs array is forwarded whole, so the DAO receives the same arguments in the same
        // order as the caller gave them.
        dao.loadFromNet(Object);
    }

    @Override
    public void postToNet(Object... Object) {
        dao.postToNet(Object);
    }
}
