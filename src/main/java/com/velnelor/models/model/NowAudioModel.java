/*
 * Pairs one PeriodsModel with one AudioModel and declares no accessors.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class NowAudioModel implements IModel
{
	private PeriodsModel periods;
	private AudioModel audio;
}
