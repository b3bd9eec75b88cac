/*
 * Holds two int ids, sid and fid, and a slogan string, with no accessors.
 */
package com.velnelor.models.bean;

import com.velnelor.models.IBean;

/**
 * 欢迎语bean
 * <p>
 */
public class SloganBean implements IBean {
    private int sid;
    private int fid;
    private String slogan;
}
