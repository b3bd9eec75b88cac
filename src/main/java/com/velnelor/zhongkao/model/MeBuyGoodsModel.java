/*
 * Holds one purchased goods entry: a numeric id, a name, a cover image, and links to a
 * MaterialsModel and an AlbumModel. All of these are read through getters, and the class has no
 * setters. IModel is implemented without any storage: the cache and clear methods report false,
 * and the load and post methods do nothing.
 */
package com.velnelor.zhongkao.model;

import java.util.List;

public class MeBuyGoodsModel implements IModel {
    private int num_iid;
    private String good_name;
    private String good_avatar;
    /**
     * Neither material nor album is assigned anywhere in this class, so callers of their getters
     * should be ready for null.
     */
    private MaterialsModel material;
    private AlbumModel album;

    public MaterialsModel getMaterial() {
        return material;
    }

    public AlbumModel getAlbum() {
        return album;
    }

    public int getNumIid() {
        return num_iid;
    }

    public String getGoodName() {
        return good_name;
    }

    public String getGoodAvatar() {
        return good_avatar;
    }

    public boolean cacheGoods(MeBuyGoodsModel model) {
        boolean flag = false;//缓存标志
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        // The cast runs before the false result, so a non-MeBuyGoodsModel argument throws
        // ClassCastException.
        return cacheGoods((MeBuyGoodsModel)model);
    }

    @Override
    public boolean cacheAll(List list) {
        return false;
    }

    public boolean clearGoodsCache(MeBuyGoodsModel model) {
        boolean flag = false;
        return flag;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearGoodsCache((MeBuyGoodsModel)model);
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... Object) {

    }

    @Override
    public void postToNet(Object... Object) {

    }
}
