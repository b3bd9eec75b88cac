/*
 * Wraps one AnchorModel in the anchor field, and getAnchor returns null until that field is set.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AnchorModel;

public class AnchorInnerResponse implements IBean {
    private AnchorModel anchor;

    public AnchorModel getAnchor() {
        return anchor;
    }
}
