/*
 * Adapts the DAO interface to UniversityModel: cache and clearCache cast the given IModel and
 * delegate to saveUniversity and removeUniversity. None of the methods touch a database or the
 * network; each returns false or does nothing.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.UniversityModel;

import java.util.List;

public class UniversityDAO implements DAO{

    public UniversityDAO(){

    }



    /**
     * 添加大学
     */
    public boolean saveUniversity(UniversityModel aUniversityModel) {
        return false;
    }

    /**
     * 删除大学
     */
    public boolean removeUniversity(UniversityModel aUniversityModel) {
        return false;
    }

    @Override
    public boolean cache(IModel aModel) {
        // The cast throws ClassCastException for a model that is not a UniversityModel, so callers
        // pick this DAO by model type.
        return saveUniversity((UniversityModel) aModel);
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
        return removeUniversity((UniversityModel) aModel);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }
}
