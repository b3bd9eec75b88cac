/*
 * One page of materials: totalRow, pageNumber, pageSize and totalPage counters plus the
 * MaterialsModel list. Of these, only the list has a getter.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.MaterialsModel;

import java.util.List;

public class MaterialListInnerResponse implements IBean  {
    private int totalRow;
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private List<MaterialsModel> list;

    public List<MaterialsModel> getList() {
        return list;
    }
}
