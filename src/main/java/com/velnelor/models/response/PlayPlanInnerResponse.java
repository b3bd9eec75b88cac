/*
 * Holds one AudioModel list, play_plan, and declares no methods.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AudioModel;

import java.util.List;

public class PlayPlanInnerResponse implements IBean {
    private List<AudioModel> play_plan;
}
