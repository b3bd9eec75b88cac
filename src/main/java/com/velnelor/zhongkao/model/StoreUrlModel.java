/*
 * Holds a single Android store URL string, read through getAndroid. Every IModel method is a
 * no-op: cache and clear calls return false, and load and post calls do nothing.
 */
package com.velnelor.zhongkao.model;

import java.util.List;

public class StoreUrlModel implements IModel {

    private String android;

    public String getAndroid() {
        return android;
    }

    @Override
    public boolean cache(IModel model) {
        // The argument is ignored, so any IModel or null gives false.
        return false;
    }

    @Override
    public boolean cacheAll(List list) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return false;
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
