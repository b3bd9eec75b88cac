/*
 * Read-only product record: a name, a description, a price string, an image, a paid flag, intro
 * and goods text, and a num_iid. The discount block pairs is_discount and dis_price with three
 * long values labelled begin, end and now, each returned raw with no unit conversion. Status,
 * create_time and flagpic are stored with no getters here.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class MaterialsModel implements IModel
{
	private int id;

	private String name;

	private String description;
	private String price;
	private String status;

	private String create_time;

	private String flagpic;

	private String avatar_new;

	private int num_iid;

	private int is_paid;

	private String goods_description;

	/**
	 * 折扣相关信息
	 */
	private int is_discount;

	private String dis_price;

	private long dis_begin_time;

	private long dis_end_time;

	private long dis_now_time;

	private String intro;

	private String youzan_url;

	/**
	 * Returns the raw int flag; this class assigns no meaning to its values.
	 */
	public int getIsDiscount()
	{
		return is_discount;
	}

	public String getDisPrice()
	{
		return dis_price;
	}

	public long getDisBeginTime()
	{
		return dis_begin_time;
	}

	public long getDisEndTime()
	{
		return dis_end_time;
	}

	public long getDisNowTime()
	{
		return dis_now_time;
	}

	public String getIntro()
	{
		return intro;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getAvatarNew()
	{
		return avatar_new;
	}

	public String getDescription()
	{
		return description;
	}

	public int getNumIid()
	{
		return num_iid;
	}

	public int getIsPaid()
	{
		return is_paid;
	}

	public String getPrice()
	{
		return price;
	}

	public String getYouzanUrl()
	{
		return youzan_url;
	}

	public String getGoodsDescription()
	{
		return goods_description;
	}
}
