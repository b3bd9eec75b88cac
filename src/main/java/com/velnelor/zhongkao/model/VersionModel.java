/*
 * Holds app version details read through getters, and forwards caching, removal, loading and
 * posting to a VersionDAO built in the field initializer. cacheRecord and removeRecord act on the
 * record they receive rather than on this instance.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.VersionDAO;

import java.util.List;

public class VersionModel implements IModel {
	private int version_code;
	private String url;
	private String passageway;
	private String version_introduction;
	private int fforce;
	private String version_name;
	private VersionDAO dao = new VersionDAO();
	
	public String getUrl() {
		return url;
	}

	public boolean cacheRecord(VersionModel record) {
		return dao.cacheVersion(record);
	}

	public int getVersion_code() {
		return version_code;
	}

	public boolean removeRecord(VersionModel record) {
		return dao.clearVersionCache(record);
	}

	public String getVersion_introduction() {
		return version_introduction;
	}
	@Override
	public boolean cache(IModel model) {
		// Throws ClassCastException for any IModel that is not a VersionModel.
		return cacheRecord((VersionModel) model);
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
		return removeRecord((VersionModel) model);
	}
	public int getFforce() {
		return fforce;
	}
	@Override
	public void loadFromCache() {
		dao.loadFromCache();
	}
	@Override
	public void loadFromNet(Object... params) {
		// Parameters pass to the DAO unchanged; their meaning is set by VersionDAO.
		dao.loadFromNet(params);
	}
	@Override
	public void postToNet(Object... params) {
		dao.postToNet(params);
	}
	
}
