/*
 * Carries the SubjectModel list directly in response, with no inner wrapper, beside the inherited
 * resultCode and msg.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.SubjectModel;

import java.util.List;

//分类
public class AlbumSubjectListResponse extends BaseResponse {
    private List<SubjectModel> response;

    public List<SubjectModel> getResponse() {
        return response;
    }
}
