/*
 * Describes one section of the album index: type, rank and shortcut_rank ints, a title and icon,
 * plus lists of subjects, albums and materials. The class declares fields only.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.models.model.SubjectModel;

import java.util.List;

public class AlbumIndexInnerResponse implements IBean {
    private int type;
    private int rank;
    private int shortcut_rank;
    private String title;
    private String icon;
    private List<SubjectModel> subjects;
    private List<AlbumModel> albums;
    private List<MaterialsModel> materials;
}
