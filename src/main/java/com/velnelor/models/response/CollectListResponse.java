/*
 * Adds a list of AlbumAudiosModel in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.AlbumAudiosModel;

import java.util.List;

public class CollectListResponse extends BaseResponse {

    private List<AlbumAudiosModel> response;

}
