/*
 * Describes one group of wares: an id, a title, an icon, an isRectangle flag and a WareModel list,
 * each with a getter.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.WareModel;

import java.util.List;

public class DiscoverWareInnerResponse implements IBean {
    private int id;
    private String title;
    /**
     * isRectangle is an int rather than a boolean, and getIsRectangle returns the raw value, which
     * is 0 when it was never set.
     */
    private int isRectangle;
    private String icon;
    private List<WareModel> wareList;


    public int getIsRectangle() {
        return isRectangle;
    }

    public List<WareModel> getWareList() {
        return wareList;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
