/*
 * Bought-goods entry holding an assessment, goods name, avatar, price, description, a material and
 * an album with their ids, and a url; only assess, album and material are readable.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class MeBuyGoodsModel implements IModel
{

	private AssessModel assess;

	private String good_avatar;

	private String good_name;

	private String price;

	private String description;

	private MaterialsModel material;

	private int material_id;

	private AlbumModel album;

	private int album_id;

	private String youzan_url;

	private int num_iid;

	public AssessModel getAssess()
	{
		return assess;
	}

	public AlbumModel getAlbum()
	{
		return album;
	}

	public MaterialsModel getMaterial()
	{
		return material;
	}

}
