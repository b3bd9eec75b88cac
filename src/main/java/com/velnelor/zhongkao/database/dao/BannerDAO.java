/*
 * Implements DAO for BannerModel, but every method either returns false or does nothing, so no
 * banner is cached, cleared, loaded or posted.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.BannerModel;
import com.velnelor.zhongkao.model.IModel;

import java.util.List;

public class BannerDAO implements DAO {

    public BannerDAO() {
    }

    public boolean cacheBanner(BannerModel bannerModel) {
        return false;
    }

    public boolean clearBanner(BannerModel bannerModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        // The cast throws ClassCastException for a non-null obj of another IModel type, even
        // though cacheBanner ignores its argument.
        return cacheBanner((BannerModel) obj);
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
        return clearBanner((BannerModel) obj);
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
