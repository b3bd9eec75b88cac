/*
 * Holds a university entry and forwards caching, removal, loading and posting to a UniversityDAO.
 * The DAO is built in its field initializer, so every instance has one whatever constructor runs.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.UniversityDAO;

import java.util.List;

public class UniversityModel implements IModel {
	private UniversityDAO dao = new UniversityDAO();
	private int id;
	private int rank;
	private String title;
	private String image;
	private int browser;
	private int action;
	private int param_type;
	private int album_id;
	private AudioModel audio;
	private String create_time;
	private String url;
	private int status;
	private int audio_id;
	private String desc;
	private String icon;
	
	public boolean cacheRecord(UniversityModel record) {
		// Saves the record passed in rather than this instance, so one instance can store many
		// entries.
		return dao.saveUniversity(record);
	}
	public boolean removeRecord(UniversityModel record) {
		return dao.removeUniversity(record);
	}
	@Override
	public boolean cache(IModel model) {
		// The cast throws ClassCastException for any IModel that is not a UniversityModel.
		return cacheRecord((UniversityModel) model);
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
		return removeRecord((UniversityModel) model);
	}
	@Override
	public void loadFromCache() {
		dao.loadFromCache();
	}
	/**
	 * The varargs array reaches the DAO unchanged, so argument order and count are whatever
	 * UniversityDAO expects.
	 */
	@Override
	public void loadFromNet(Object... objects) {
		dao.loadFromNet(objects);
	}
	@Override
	public void postToNet(Object... objects) {
		dao.postToNet(objects);
	}
}
