/*
 * Implements DAO for LuckyBagModel, but every method either returns false or has an empty body, so
 * nothing is cached, cleared, loaded or sent.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.LuckyBagModel;

import java.util.List;

public class LuckyBagDAO implements DAO {

    public LuckyBagDAO() {
    }

    public boolean cacheLuckyBag(LuckyBagModel luckyBagModel) {
        return false;
    }

    public boolean clearLuckyBag(LuckyBagModel luckyBagModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        // A non-null obj of another IModel type fails this cast with ClassCastException before
        // cacheLuckyBag runs.
        return cacheLuckyBag((LuckyBagModel) obj);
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
        return clearLuckyBag((LuckyBagModel) obj);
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
