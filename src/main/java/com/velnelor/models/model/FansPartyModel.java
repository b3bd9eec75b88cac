/*
 * Read-only fans party entry: a name, a price and str_price as strings, a button note, a fans
 * avatar, circle text and count, wall images, an album, a list of FansTCodeModel entries and a
 * StoreUrlModel. Int flags such as is_open, rank and to_shop are returned raw, and this class
 * gives their values no meaning. The id and price fields have no getters.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

public class FansPartyModel implements IModel
{
	private int id;
	private String name;
	private String price;
	private String str_price;
	private String btn_note;// 添加按钮信息 如 您已添加

	private String description;

	private String fans_avatar;

	private String fans_circle;

	private int fans_cnt;

	private String wall_url;

	private String wall_mini;

	private AlbumModel album;

	/**
	 * getTcodeList hands back this same list reference, so it is null if the field was never set.
	 */
	private List<FansTCodeModel> tcode_list;

	private StoreUrlModel store_url;

	private int is_open;

	private int rank;

	private int to_shop;

	public int getToShop()
	{
		return to_shop;
	}

	public String getBtnNote()
	{
		return btn_note;
	}

	public String getStrPrice()
	{
		return str_price;
	}

	public String getName()
	{
		return name;
	}


	public String getDescription()
	{
		return description;
	}

	public String getFansAvatar()
	{
		return fans_avatar;
	}

	public String getFansCircle()
	{
		return fans_circle;
	}

	public int getFansCnt()
	{
		return fans_cnt;
	}

	public String getWallUrl()
	{
		return wall_url;
	}

	public String getWallMini()
	{
		return wall_mini;
	}

	public AlbumModel getAlbum()
	{
		return album;
	}

	public List<FansTCodeModel> getTcodeList()
	{
		return tcode_list;
	}

	public StoreUrlModel getStoreUrl()
	{
		return store_url;
	}

	public int getIsOpen()
	{
		return is_open;
	}

	public int getRank() {
		return rank;
	}
}
