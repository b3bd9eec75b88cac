/*
 * Both lists are created empty at construction, and the getters return those same list objects, so
 * changes made through a getter change this model.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果集合
 * 
 */
public class SearchDataListModel implements IModel
{

	/**
	 * 音频搜索List
	 */
	private List<SearchDataModel> audio_list = new ArrayList<SearchDataModel>();

	/**
	 * 专辑搜索List
	 */
	private List<SearchDataModel> album_list = new ArrayList<SearchDataModel>();

	public List<SearchDataModel> getAudioList()
	{
		return audio_list;
	}

	public List<SearchDataModel> getAlbumList()
	{
		return album_list;
	}

}
