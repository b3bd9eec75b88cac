/*
 * Implements DAO for LuckyBagAudioModel, but every method either returns false or does nothing, so
 * lucky-bag audio is never cached, cleared, read from cache, fetched or posted through this class.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.LuckyBagAudioModel;

import java.util.List;

public class LuckyBagAudioDAO implements DAO {

    public LuckyBagAudioDAO() {
    }

    public boolean cacheLuckyBagAudio(LuckyBagAudioModel luckyBagAudioModel) {
        return false;
    }

    public boolean clearLuckyBagAudio(LuckyBagAudioModel luckyBagAudioModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        // The cast throws ClassCastException for a non-null obj of another IModel type; a
        // LuckyBagAudioModel still yields false.
        return cacheLuckyBagAudio((LuckyBagAudioModel) obj);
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
        return clearLuckyBagAudio((LuckyBagAudioModel) obj);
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
