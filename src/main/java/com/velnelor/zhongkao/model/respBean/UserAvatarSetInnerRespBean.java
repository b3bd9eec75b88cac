/*
 * Holds one url string, returned unchanged by getUrl, and nothing else.
 */
package com.velnelor.zhongkao.model.respBean;

public class UserAvatarSetInnerRespBean implements IBean {
    private String url;    //string 头像url

    public String getUrl() {
        return url;
    }
}
