/*
 * Downloadable item record that pairs detail fields with three android_ fields tracking a
 * download's status and its downloaded and total byte counts. getProgress turns the two counters
 * into a percentage clamped to 0 through 100, and the two size-text methods format the same
 * counters as megabytes. Both equals and hashCode rest on id, so two instances with the same id
 * count as one in hash-based collections.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class MaterialGoodsModel implements IModel
{

	private int id;

	private String detail_name;
	private String detail_avatar;
	private String ext;
	private String url;

	private String url2;
	private int album_id;
	private String create_time;
	private int iid;

	/**
	 * The class defines no status values; 0 is only the starting value.
	 */
	private int android_downloadstatus = 0;
	private long android_downloadedSize = 0;
	private long android_totalSize = 0;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getIid() {
		return iid;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public String getDetailName() {
		return detail_name;
	}

	public void setDetailName(String detail_name) {
		this.detail_name = detail_name;
	}

	public String getDetailAvatar() {
		return detail_avatar;
	}

	public void setDetailAvatar(String detail_avatar) {
		this.detail_avatar = detail_avatar;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl2()
	{
		return url2;
	}

	public void setUrl2(String url2)
	{
		this.url2 = url2;
	}

	public int getAlbumId()
	{
		return album_id;
	}

	public void setAlbumId(int album_id)
	{
		this.album_id = album_id;
	}

	public String getCreateTime()
	{
		return create_time;
	}

	public void setCreateTime(String create_time)
	{
		this.create_time = create_time;
	}

	public String getExt()
	{
		return ext;
	}

	public void setExt(String ext)
	{
		this.ext = ext;
	}

	public int getAndroidDownloadstatus()
	{
		return android_downloadstatus;
	}

	public void setAndroidDownloadstatus(int android_downloadstatus)
	{
		this.android_downloadstatus = android_downloadstatus;
	}

	public long getAndroidDownloadedSize()
	{
		return android_downloadedSize;
	}

	public void setAndroidDownloadedSize(long android_downloadedSize)
	{
		this.android_downloadedSize = android_downloadedSize;
	}

	public long getAndroidTotalSize()
	{
		return android_totalSize;
	}

	public void setAndroidTotalSize(long android_totalSize)
	{
		this.android_totalSize = android_totalSize;
	}

	public int getProgress()
	{
		int progress = 0;
		// Without this guard, downloaded bytes over a total of 0 divide to Infinity, which casts
		// to Integer.MAX_VALUE and then clamps to 100.
		if (android_totalSize != 0)
		{
			// The 1.0 factor forces floating division so small ratios do not truncate to 0; for
			// example 512 of 2048 bytes gives 0.25 * 100 = 25, and the int cast drops any
			// fraction.
			progress = (int) ((1.0 * android_downloadedSize / android_totalSize) * 100);

			// The setters accept any long, so a downloaded count above the total or a negative
			// value is clamped here.
			if (progress > 100)
			{
				progress = 100;
			}

			if (progress < 0)
			{
				progress = 0;
			}
		}

		return progress;
	}

	public String getDownloadedSizeText()
	{
		// Divides the bytes by 1024 twice, so 1572864 bytes prints as 1.50M; String.format uses
		// the default locale, so the decimal separator can differ by device.
		return String.format("%.2fM", ((double) android_downloadedSize / 1024 / 1024));
	}

	public String getTotalSizeText()
	{
		return String.format("%.2fM", ((double) android_totalSize / 1024 / 1024));
	}

	/**
	 * 判断是否是同一个对象
	 */
	@Override
	public boolean equals(Object object)
	{
		// Any other type, including null, goes to Object.equals, which compares identity and
		// returns false for null.
		if (!(object instanceof MaterialGoodsModel))
		{
			return super.equals(object);
		}
		MaterialGoodsModel goods = (MaterialGoodsModel) object;
		// A matching id means equal; a different id falls back to identity, so distinct objects
		// with different ids are unequal.
		return goods.getId() == this.id ? true : super.equals(object);

	}

	@Override
	public int hashCode()
	{
		// Agrees with equals, since equal ids always yield the same hash.
		return id;
	}
}
