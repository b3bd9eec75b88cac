/*
 * Describes a pop-up window: a background image, a button image, a target URL with browser and
 * action codes, and two parameters. The getters expose all of these except param2. The IModel
 * methods store nothing: caching and clearing return false, and loading and posting do nothing.
 */
package com.velnelor.zhongkao.model;

import java.util.List;

public class PopWinModel implements IModel {

    private String pic_bg;
    private String pic_btn;
    private int browser;
    private String url;
    private int param1;
    /**
     * Unlike param1, param2 has no getter in this class, so outside code cannot read it through
     * this class.
     */
    private String param2;
    private int action;


    public String getPicBg() {
        return pic_bg;
    }

    public String getPicBtn() {
        return pic_btn;
    }

    public int getBrowser() {
        return browser;
    }

    public String getUrl() {
        return url;
    }

    public int getParam1() {
        return param1;
    }

    public int getAction() {
        return action;
    }

    public boolean cachePopWin(PopWinModel model) {
        boolean flag = false;//缓存标志
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        // The cast throws ClassCastException for a non-PopWinModel argument, even though the
        // result is always false.
        return cachePopWin((PopWinModel)model);
    }

    @Override
    public boolean cacheAll(List list) {
        return false;
    }

    public boolean clearPopWinCache(PopWinModel model) {
        boolean flag = false;
        return flag;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearPopWinCache((PopWinModel) model);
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
