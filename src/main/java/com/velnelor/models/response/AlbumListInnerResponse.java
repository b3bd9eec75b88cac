/*
 * One page of albums: totalRow, pageNumber, pageSize and totalPage counters plus the album list.
 * Of these, only the list has a getter.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AlbumModel;

import java.util.List;

public class AlbumListInnerResponse implements IBean {
    private int totalRow;
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private List<AlbumModel> list;

    public List<AlbumModel> getList() {
        return list;
    }
}
