/*
 * Holds a welcome entry: an id, an image reference, and begin and end times kept as plain strings
 * with no parsing here. Caching and removal go to a WelcomeDAO built in the field initializer and
 * act on the record passed in rather than on this instance.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.WelcomeDAO;

import java.util.List;

public class WelcomeModel implements IModel {
	private WelcomeDAO dao = new WelcomeDAO();
	private String begin_time;
	private String image;
	private int id;
	private String end_time;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public boolean cacheRecord(WelcomeModel record) {
		return dao.saveWelcome(record);
	}
	public String getImage() {
		return image;
	}
	/**
	 * Stored as given; this class neither checks its format nor compares it with end_time.
	 */
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public boolean removeRecord(WelcomeModel record) {
		return dao.clearWelcome(record);
	}
	public String getBegin_time() {
		return begin_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	@Override
	public boolean cache(IModel model) {
		return cacheRecord((WelcomeModel) model);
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
		// Throws ClassCastException for any IModel that is not a WelcomeModel.
		return removeRecord((WelcomeModel) model);
	}
	public String getEnd_time() {
		return end_time;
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
