/*
 * Pairs one PeriodModel with one AudioModel; neither field has a getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.PeriodModel;

public class NowAudioInnerRespBean implements IBean{
	private PeriodModel period;
	private AudioModel audio; 
}
