/*
 * Holds one page of AudioModel entries plus their AlbumModel; the four paging counters are stored
 * but have no getters here.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.AudioModel;

import java.util.List;

public class AlbumAudiosInnerRespBean implements IBean {
	private List<AudioModel> list;
	private AlbumModel album;
	private int pageNumber;
	private int pageSize;
	private int totalPage;
	private int totalRow;
	public List<AudioModel> getList() {
		return list;
	}
	public AlbumModel getAlbum() {
		return album;
	}
	

}
