/*
 * Holds a list of WareModel entries in wareList, and getWareList returns that same reference, or
 * null if it was never set.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.WareModel;

import java.util.List;

public class DiscoverColumnInnerResponse implements IBean {
    private List<WareModel> wareList;

    public List<WareModel> getWareList() {
        return wareList;
    }
}
