/*
 * Holds five strings for a sign-in slogan: pinyin, title, slogan text, image url and image link.
 * Each is returned unchanged by a getter of the same name.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;

public class NowGetSignSloganInnerResponse implements IBean {
    private String pinyin; //标签拼音
    private String title; //标签名字
    private String slogan; //标语文字
    private String imgurl; //标语地址
    private String imglink; //标语链接

    /**
     * All five getters return the stored String as is, so any field that was never set comes back
     * as null.
     */
    public String getPinyin() {
        return pinyin;
    }

    public String getTitle() {
        return title;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getImglink() {
        return imglink;
    }
}
