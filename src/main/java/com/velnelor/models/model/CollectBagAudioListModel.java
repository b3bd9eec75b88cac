/*
 * Wraps the AudioModel list of a collected bag; getAudioList returns that list itself.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

public class CollectBagAudioListModel implements IModel {
	public List<AudioModel> getAudioList() {
		return audioList;
	}

	private List<AudioModel> audioList;
}
