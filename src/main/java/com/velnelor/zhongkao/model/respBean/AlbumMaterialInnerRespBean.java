/*
 * Holds one page of MaterialsModel entries; the four paging counters are stored, but only the list
 * has a getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.MaterialsModel;

import java.util.List;

public class AlbumMaterialInnerRespBean implements IBean {
	private List<MaterialsModel> list;
	private int pageNumber;
	private int pageSize;
	private int totalPage;
	private int totalRow;
	public List<MaterialsModel> getList() {
		return list;
	}
	

}
