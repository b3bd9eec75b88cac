/*
 * Wraps one PopWinModel in popwin, and getPopwin returns null until that field is set.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.PopWinModel;

public class PopWinInnerResponse implements IBean {
    private PopWinModel popwin;

    public PopWinModel getPopwin() {
        return popwin;
    }
}
