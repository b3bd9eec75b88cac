/*
 * Wraps a plain, unpaged list of AudioModel entries with the inherited result code and message.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AudioModel;

import java.util.List;

public class CollectListRespBean extends Response {
	private List<AudioModel> response;

	public List<AudioModel> getResponse() {
		return response;
	}
}
