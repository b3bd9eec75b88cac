/*
 * Wraps a single PopWinModel under the popwin field, returned unchanged by its getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.PopWinModel;

public class PopWinInnerRespBean implements IBean {
	private PopWinModel popwin;

	public PopWinModel getPopwin() {
		return popwin;
	}

}
