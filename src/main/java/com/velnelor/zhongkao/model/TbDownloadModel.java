/*
 * Represents one download record: track metadata copied in from an AudioModel or a TrackModel,
 * plus byte counters from which getProgress and the megabyte texts are derived. The cache, remove,
 * load and post methods all forward to a TbDownloadDAO, which only the no-argument constructor
 * creates, so those calls need an instance built that way. Equality and hashing use url alone, so
 * two records for the same url count as one in sets and lists. toAudioModel converts a record back
 * for callers that work with AudioModel.
 */
package com.velnelor.zhongkao.model;

import android.annotation.SuppressLint;

import com.velnelor.zhongkao.database.dao.TbDownloadDAO;

import java.util.Date;
import java.util.List;

public class TbDownloadModel implements IModel {

	public int getAlbumId() {
		return album_id;
	}

	public void setNetworkSpeed(double networkSpeed) {
		this.networkSpeed = networkSpeed;
	}

	public void setAlbumId(int album_id) {
		this.album_id = album_id;
	}

	/**
	 * Set only by the no-argument constructor; every persistence and network method dereferences
	 * it.
	 */
	private TbDownloadDAO dao;

	public void setTimeLen(long timeLen) {
		this.timeLen = timeLen;
	}

	public void setAlbum_avatar(String album_avatar) {
		this.album_avatar = album_avatar;
	}

    private long id;
	private int tid;
	private String name;
	private String url;
    private String[] urls;
	private String subject;
	private long downloadSize;
	private long totalSize;
	private int status;
	private int rank;
	private int album_id;
	private double size;
	private String album_name;
    private String recite;

	private long timeLen;
	private String album_avatar;

	private int is_rechargeable;

	/**
	 * Added to downloadSize in getProgress and getDownloadedSizeText, so both report the sum of
	 * the two counters.
	 */
	private long previousFileSize;
	private String albumName;
	private String albumPic;

    private double networkSpeed;

    private String content;
	private Date createTime;
	private int typeId;
	public TbDownloadModel() {
		dao = new TbDownloadDAO();
	}

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    /**
     * Copies id, name, urls, size, content, length and recharge flag; album and subject fields
     * keep their defaults.
     */
    public TbDownloadModel(AudioModel m) {
        setTid(m.getId());
        setName(m.getName());
        setUrl(m.getUrl());
        setUrls(m.getUrls());
        setSize(m.getSize());
        setContent(m.getContent());
        setTimeLen(m.getHours());
        setIs_rechargeable(m.getIsRechargeable());
    }

    /**
     * Unlike the AudioModel constructor, this also copies subject from the type name, recite,
     * album picture and album name.
     */
    public TbDownloadModel(TrackModel m) {
		setName(m.getName());
		setSubject(m.getTypeName());
		setUrl(m.getUrl());
        setUrls(m.getUrls());
		setContent(m.getContent());
		setRecite(m.getRecite());
		setAlbumPic(m.getAlbumPic());
		setAlbumName(m.getAlbumName());
		setTid(m.getId());
		setSize(m.getSize());
		setTimeLen(m.getHours());
		setIs_rechargeable(m.getIs_rechargeable());
	}

	public String getAlbum_avatar() {
		return album_avatar;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public void setIs_rechargeable(int is_rechargeable) {
		this.is_rechargeable = is_rechargeable;
	}

	public void setPreviousFileSize(long previousFileSize) {
		this.previousFileSize = previousFileSize;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	/**
	 * Saves the record passed in, not this instance, so any instance holding a DAO can save
	 * another record.
	 */
	public boolean cacheRecord(TbDownloadModel record) {
		return dao.save(record);
	}

	public boolean removeRecord(TbDownloadModel record) {
		return dao.deleteDownload(record);
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	@Override
	public boolean cache(IModel model) {
		// The cast throws ClassCastException when the model is not a TbDownloadModel.
		return cacheRecord((TbDownloadModel) model);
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
		return removeRecord((TbDownloadModel) model);
	}

	public int getIs_rechargeable() {
		return is_rechargeable;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public synchronized void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setAlbumPic(String albumPic) {
		this.albumPic = albumPic;
	}

	public int getRank() {
		return rank;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setRecite(String recite) {
		this.recite = recite;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {return true;}
		if (obj == null) {return false;}
		// Comparing with getClass rather than instanceof means a subclass instance never equals a
		// TbDownloadModel.
		if (getClass() != obj.getClass()) {return false;}
		TbDownloadModel other = (TbDownloadModel) obj;
		// Two null urls match; every other field, including id and tid, is ignored.
		if (url == null) {
			if (other.url != null) {return false;}
		} else if (!url.equals(other.url)) {return false;}
		return true;
	}

	public long getTimeLen() {
		return timeLen;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getPreviousFileSize() {
		return previousFileSize;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTid() {
		return tid;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only url, matching equals; a null url gives 31.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAlbumPic() {
		return albumPic;
	}

	public String getRecite() {
		return recite;
	}

	public String getContent() {
		return content;
	}

	@Override
	public void loadFromCache() {
		dao.loadFromCache();
	}

	@Override
	public void loadFromNet(Object... params) {
		dao.loadFromNet(params);
	}

	public double getNetworkSpeed() {
		return networkSpeed;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

    public String[] getUrls() {
        return urls;
    }

	@Override
	public void postToNet(Object... params) {
		dao.postToNet(params);
	}

	public String getSubject() {
		return subject;
	}

	public double getSize() {
		return size;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	// Progress of previous plus current download, clamped to 0..getMaxProgress()
	public int getProgress() {
		// A zero total returns 0 instead of dividing, which would give infinity or NaN.
		if (totalSize != 0) {
			// Multiplying by 1D makes the division floating point; with plain longs, 3,000,000 /
			// 10,000,000 would truncate to 0. Example: 2,000,000 previous plus 3,000,000 current
			// bytes of 10,000,000 gives 0.5 × 100 = 50.
			int result = (int) (1D * (previousFileSize + downloadSize)
					/ totalSize * getMaxProgress());
			// Counters past the total, such as 12,000,000 of 10,000,000 bytes giving 120, are
			// capped at 100.
			if (result > getMaxProgress()) {return getMaxProgress();}
			if (result < 0) {return 0;}
			return result;
		}
		return 0;
	}


	@Override
	public String toString() {
		// Leaves out urls, album fields and previousFileSize.
		return "TbDownloadModel [name=" + name + ", url=" + url + ", subject="
				+ subject + ", downloadSize=" + downloadSize + ", totalSize="
				+ totalSize + ", status=" + status + ", id=" + id
				+ ", networkSpeed=" + networkSpeed + "]";
	}

	/**
	 * Fixed at 100, so getProgress yields a percentage.
	 */
	public int getMaxProgress() {
		return 100;
	}

	@SuppressLint("DefaultLocale")
	public String getDownloadedSizeText() {
		// Divides bytes by 1024 twice and keeps two decimals, so 5,242,880 bytes gives "5.00M";
		// String.format uses the default locale, so the separator can be a comma.
		return String.format("%.2fM",
				(previousFileSize + downloadSize) / 1024D / 1024D);
	}

	@SuppressLint("DefaultLocale")
	public String getTotalSizeText() {
		// Same conversion as getDownloadedSizeText, applied to totalSize alone.
		return String.format("%.2fM", totalSize / 1024D / 1024D);
	}

	public long getTotalSize() {
		return totalSize;
	}

	public int getStatus() {
		return status;
	}

	public AudioModel toAudioModel() {
		AudioModel audio = new AudioModel();
		audio.setId(tid);
		audio.setName(name);
		audio.setSize(size);
		audio.setUrl(url);
        audio.setUrls(urls);
		audio.setContent(content);
		// The cast keeps only the low 32 bits of timeLen; the album id is not carried over.
		audio.setHours((int) timeLen);
		audio.setSelected(false);
		audio.setIsRechargeable(is_rechargeable);
		return audio;
	}
}
