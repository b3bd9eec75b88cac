/*
 * Adds a list of AlbumIndexInnerResponse sections, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

import java.util.List;

//专辑首页
public class AlbumIndexResponse extends BaseResponse {
    private List<AlbumIndexInnerResponse> response;

}
