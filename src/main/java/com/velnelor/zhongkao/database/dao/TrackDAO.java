/*
 * Adapts the DAO interface to TrackModel: cache and clearCache cast the incoming IModel and
 * forward to saveTrack and removeTrack. No method here reads or writes any store; each one returns
 * false or does nothing.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.TrackModel;

import java.util.List;

public class TrackDAO implements DAO{

    public TrackDAO(){

    }



    /**
     * 添加曲目
     */
    public boolean saveTrack(TrackModel aTrackModel) {
        return false;
    }

    /**
     * 删除曲目
     */
    public boolean removeTrack(TrackModel aTrackModel) {
        return false;
    }

    @Override
    public boolean cache(IModel aModel) {
        // The cast throws ClassCastException for any model that is not a TrackModel.
        return saveTrack((TrackModel) aModel);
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
        return removeTrack((TrackModel) aModel);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }
}
