/*
 * The inner payload of AnchorAlbumResponse, holding an anchor's albums in the field anchorAlbums.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AlbumModel;

import java.util.List;

public class AnchorAlbumInnerResponse implements IBean {
    private List<AlbumModel> anchorAlbums;

    public List<AlbumModel> getAnchorAlbums() {
        return anchorAlbums;
    }
}
