/*
 * Holds a single share_url string field.
 */
package com.velnelor.models.bean;

import com.velnelor.models.IBean;

/**
 * 发帖后返回bean
 * <p/>
 *
 */
public class SendSongPostRTBean implements IBean{

    private String share_url;
}
