/*
 * Holds the play_plan list of AudioModel entries, exposed as getPlayPlan without further
 * processing.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AudioModel;

import java.util.List;

public class PlayPlanInnerRespBean implements IBean {
	private List<AudioModel> play_plan;

	public List<AudioModel> getPlayPlan() {
		return play_plan;
	}

}
