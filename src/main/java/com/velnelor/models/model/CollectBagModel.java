/*
 * Extends BaseBagModel with an int audio_count read through getAudioCount. BaseBagModel already
 * implements IModel, so the extra implements clause changes nothing.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;
import com.velnelor.models.basemodel.BaseBagModel;

/**
 * 收藏夹model
 */
public class CollectBagModel extends BaseBagModel implements IModel{

    private int audio_count;

    public int getAudioCount() {
        return audio_count;
    }
}
