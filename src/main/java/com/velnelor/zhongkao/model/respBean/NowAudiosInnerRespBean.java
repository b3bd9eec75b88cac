/*
 * Holds a PeriodModel list and an AudioModel list side by side; neither has a getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.PeriodModel;

import java.util.List;

public class NowAudiosInnerRespBean implements IBean{
	private List<PeriodModel> periods;
	private List<AudioModel> audios; 
}
