/*
 * Serializable holder for three strings: a url, a price kept as text rather than a number, and a
 * description.
 */
package com.velnelor.zhongkao.model.respBean;

public class AlbumGoodsBean implements IBean {
    private String youzan_url;
    private String price;
    private String description;

    /**
     * The getter is camel case while the field keeps its underscore.
     */
    public String getYouzanUrl() {
        return youzan_url;
    }
    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
