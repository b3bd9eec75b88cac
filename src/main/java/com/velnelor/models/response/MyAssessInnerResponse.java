/*
 * Holds two URL strings and an assess_id. The getters expose these snake_case fields under
 * camelCase names, such as assess_id through getAssessId.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;

public class MyAssessInnerResponse implements IBean {
    private String youzan_url;
    private String assess_url;
    private int assess_id;

    public String getYouzanUrl() {
        return youzan_url;
    }

    public String getAssessUrl() {
        return assess_url;
    }

    public int getAssessId() {
        return assess_id;
    }
}
