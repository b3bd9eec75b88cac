/*
 * Holds one page of AlbumModel entries; pageNumber, pageSize, totalPage and totalRow are kept, but
 * only the list is readable.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AlbumModel;

import java.util.List;

public class AlbumChannelInnerRespBean implements IBean {
	private List<AlbumModel> list;
	private int pageNumber;
	private int pageSize;
	private int totalPage;
	private int totalRow;
	public List<AlbumModel> getList() {
		return list;
	}

}
