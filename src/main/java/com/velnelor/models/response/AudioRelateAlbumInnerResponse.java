/*
 * Holds a list of AlbumModel entries in albumList, and getAlbumList returns that same list
 * reference, or null if it was never set.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AlbumModel;

import java.util.List;

public class AudioRelateAlbumInnerResponse implements IBean {
    private List<AlbumModel> albumList;

    public List<AlbumModel> getAlbumList() {
        return albumList;
    }
}
