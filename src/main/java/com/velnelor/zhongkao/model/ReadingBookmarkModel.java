/*
 * Read-only holder for a bookmark's id, is_open flag and two picture strings. Every IModel method
 * is a no-op: the cache and clear calls return false without looking at their argument, and the
 * load and post methods do nothing.
 */
package com.velnelor.zhongkao.model;

import java.util.List;

public class ReadingBookmarkModel implements IModel {

    private int id;
    private int is_open;
    private String pic_mark;
    private String pic;

    public int getId() {
        return id;
    }

    public int getIsOpen() {
        return is_open;
    }

    public String getPicMark() {
        return pic_mark;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public boolean cache(IModel model) {
        // Unlike the DAO-backed models there is no cast here, so any IModel, or null, simply
        // yields false.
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
