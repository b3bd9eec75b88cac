/*
 * Read-only holder for a special bookmark's picture, mark picture, is_open flag and can_open flag.
 * Every IModel method is a no-op that returns false or does nothing.
 */
package com.velnelor.zhongkao.model;

import java.util.List;

public class ReadingSpecialBookmarkModel implements IModel {

    private String pic;
    /**
     * pic_mark has no getter in this class.
     */
    private String pic_mark;
    private int is_open;
    private int can_open;

    public String getPic() {
        return pic;
    }

    public int getCanOpen(){
        return can_open;
    }

    public int getIsOpen() {
        return is_open;
    }

    @Override
    public boolean cache(IModel model) {
        // The argument is ignored; any IModel, or null, gives false.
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
