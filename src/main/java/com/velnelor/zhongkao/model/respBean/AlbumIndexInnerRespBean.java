/*
 * Describes one index section: a title, icon and int type code, with a materials list, an albums
 * list and two rank numbers.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.MaterialsModel;

import java.util.List;

public class AlbumIndexInnerRespBean implements IBean{
	private List<MaterialsModel> materials;
	private String title;
	private String icon;
	private int type;
    private int shortcut_rank;
    private int rank;
	private List<AlbumModel> albums;
	
	
	
	
	public String getTitle() {
		return title;
	}
	public String getIcon() {
		return icon;
	}
	public List<MaterialsModel> getMaterials() {
		return materials;
	}
	public List<AlbumModel> getAlbums() {
		return albums;
	}
	public int getType() {
		return type;
	}

    /**
     * Boxes the primitive int field, so the result is never null; a field that was never set reads
     * as 0.
     */
    public Integer getShortcutRank() {
        return shortcut_rank;
    }

    public Integer getRank() {
        return rank;
    }
}
