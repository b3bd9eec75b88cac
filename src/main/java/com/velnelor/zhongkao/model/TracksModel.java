/*
 * Wraps a list of TrackModel so a whole batch can be saved or removed in one DAO call. The IModel
 * methods forward to a TracksDAO created only by the no-argument constructor. The list constructor
 * stores the caller's list reference and creates no DAO.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.TracksDAO;

import java.util.List;

public class TracksModel implements IModel {
	List<TrackModel> tracks;
	private TracksDAO dao;

	public TracksModel() {
		dao = new TracksDAO();
	}

	public TracksModel(List<TrackModel> tracks) {
		this.tracks = tracks;
	}

	public List<TrackModel> getTracks() {
		return tracks;
	}

	/**
	 * Hands the whole wrapper, including its track list, to the DAO.
	 */
	public boolean cacheRecords(TracksModel record) {
		return dao.saveTracks(record);
	}

	public boolean removeRecords(TracksModel record) {
		return dao.removeTracks(record);
	}

	@Override
	public boolean cache(IModel model) {
		return cacheRecords((TracksModel) model);
	}

	@Override
	public boolean cacheAll(List models) {
		return dao.cacheAll(models);
	}

	@Override
	public boolean clearAllCache() {
		return false;
	}

	@Override
	public boolean clearCache(IModel model) {
		return removeRecords((TracksModel) model);
	}

	@Override
	public void loadFromCache() {
		dao.loadFromCache();
	}

	@Override
	public void loadFromNet(Object... params) {
		dao.loadFromNet(params);
	}

	@Override
	public void postToNet(Object... params) {
		dao.postToNet(params);
	}
}
