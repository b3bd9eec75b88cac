/*
 * Adapts the DAO interface to TracksModel collections: cache casts its IModel and passes it to
 * saveTracks, and clearCache passes it to removeTracks. Every method here either returns false or
 * has an empty body.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.TracksModel;

import java.util.List;

public class TracksDAO implements DAO{

    public TracksDAO(){

    }



    /**
     * 添加曲目集合
     */
    public boolean saveTracks(TracksModel aTracksModel) {
        return false;
    }

    /**
     * 删除曲目集合
     */
    public boolean removeTracks(TracksModel aTracksModel) {
        return false;
    }

    @Override
    public boolean cache(IModel aModel) {
        // The cast throws ClassCastException when the model is not a TracksModel, before
        // saveTracks is reached.
        return saveTracks((TracksModel) aModel);
    }


    @Override
    public boolean cacheAll(List aModels) {
        return false;
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void postToNet(Object... aArgs) {

    }

    @Override
    public void loadFromNet(Object... aArgs) {

    }

    @Override
    public boolean clearCache(IModel aModel) {
        return removeTracks((TracksModel) aModel);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }
}
