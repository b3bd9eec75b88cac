/*
 * Holds one track's metadata along with selection and offline flags, and converts it to an
 * AudioModel through toAudioModel. The IModel methods forward to a TrackDAO that only the
 * no-argument constructor creates. The AudioModel constructor fills fields directly and leaves the
 * DAO unset, so caching or removing such a copy goes through another instance's cacheRecord or
 * removeRecord.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.TrackDAO;

import java.util.List;

public class TrackModel implements IModel {
	private int id;
	private boolean selected;
	private String url;
    private String[] urls;
	private String name,typeName;
	private long hours;
	private long duration;
	private double size;
	private int typeId;
	private String content;
	private String recite;
	private String albumName;
	private String albumPic;
	private int is_rechargeable;
	/**
	 * Starts at 0 and changes only through setTrackType.
	 */
	private int trackType = 0;
	private TrackDAO dao;
	private int album_id;
	private int offlineState; // 1 = 本地已有该音频文件

	public TrackModel() {
		dao = new TrackDAO();
	}

    /**
     * Assigns fields directly, not through setters; type name, album data, recite and album id
     * stay unset.
     */
    public TrackModel(AudioModel m) {
        name = m.getName();
        url = m.getUrl();
        size = m.getSize();
        hours = m.getHours();
        id = m.getId();
        content = m.getContent();
        urls = m.getUrls();
        is_rechargeable = m.getIsRechargeable();
    }

	public int getIs_rechargeable() {
		return is_rechargeable;
	}
	public void setAlbumId(int album_id) {
		this.album_id = album_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * Saves the record passed in, which may be a different instance from this one.
	 */
	public boolean cacheRecord(TrackModel record) {
		return dao.saveTrack(record);
	}
	public int getOfflineState() {
		return offlineState;
	}
	public void setOfflineState(int offlineState) {
		this.offlineState = offlineState;
	}
	public int getTrackType() {
		return trackType;
	}
	public void setTrackType(int trackType) {
		this.trackType = trackType;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean removeRecord(TrackModel record) {
		return dao.removeTrack(record);
	}
	public String getTypeName() {
		return typeName;
	}
	@Override
	public boolean cache(IModel model) {
		// Throws ClassCastException when given any other IModel type.
		return cacheRecord((TrackModel) model);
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
		return removeRecord((TrackModel) model);
	}
	public int getId() {
		return id;
	}
	public String getAlbumName() {
		return albumName;
	}
	public String getAlbumPic() {
		return albumPic;
	}
	public boolean isSelected() {
		return selected;
	}
	public String getRecite() {
		return recite;
	}
	public String getContent() {
		return content;
	}
	/**
	 * Returns the same value as getId.
	 */
	public int getIdValue() {
		return id;
	}
	public long getHours() {
		return hours;
	}
	public String getName() {
		return name;
	}
	@Override
	public void loadFromCache() {
		dao.loadFromCache();
	}
	@Override
	public void loadFromNet(Object... params) {
		dao.loadFromNet(params);
	}
	public String getUrl() {
		return url;
	}
	public double getSize() {
		return size;
	}
    public String[] getUrls() {
        return urls;
    }
	/**
	 * Always clears selected on the copy and casts hours to int, keeping its low 32 bits; unlike
	 * TbDownloadModel.toAudioModel, this copies album_id.
	 */
	public AudioModel toAudioModel() {
		AudioModel audio = new AudioModel();
		audio.setId(id);
		audio.setName(name);
		audio.setSize(size);
		audio.setUrl(url);
		audio.setContent(content);
		audio.setHours((int) hours);
		audio.setSelected(false);
		audio.setUrls(urls);
		audio.setIsRechargeable(is_rechargeable);
		audio.setAlbumId(album_id);
		return audio;
	}
	@Override
	public void postToNet(Object... params) {
		dao.postToNet(params);
	}
}
