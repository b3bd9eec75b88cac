/*
 * Item of an assess list holding an int assess_id, assess_url, title and avatar, each exposed
 * through a getter, with none settable here.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 评估列表model
 * <p/>
 *
 */
public class AssessModel implements IModel{
    private int assess_id;
    private String assess_url;
    private String title;
    private String avatar;

    public String getAssessUrl() {
        return assess_url;
    }

    public int getAssessId() {
        return assess_id;
    }
    public String getTitle() {
        return title;
    }
    public String getAvatar() {
        return avatar;
    }
}
