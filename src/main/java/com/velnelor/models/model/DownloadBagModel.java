/*
 * Adds an album id, a creation-time string and a rank to the bag data it inherits from
 * BaseBagModel. Rank can only be written here, while album id and creation time have plain getters
 * and setters.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;
import com.velnelor.models.basemodel.BaseBagModel;

public class DownloadBagModel extends BaseBagModel implements IModel
{
	private int albumId;
	private String createTime;

	private int rank;

	public int getAlbumId()
	{
		return albumId;
	}

	public void setAlbumId(int albumId)
	{
		this.albumId = albumId;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

}
