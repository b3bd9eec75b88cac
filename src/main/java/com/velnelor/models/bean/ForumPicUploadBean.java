/*
 * Holds an int mode and a url string, written through setMode and setUrl; nothing in this class
 * reads them back.
 */
package com.velnelor.models.bean;

import com.velnelor.models.IBean;

/**
 * 论坛上传图片回调的bean
 * <p>
 */
public class ForumPicUploadBean implements IBean {
    private int mode;
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
