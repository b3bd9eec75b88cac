/*
 * Read-only post summary: title, abstract, star and is_post strings, a list of abstract pictures,
 * praise, share and reply counts, a post url, author name and avatar, and a post time string. The
 * post_id, is_post, author id, author type and author gender fields have no getters.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

public class PostModel implements IModel
{
	private int post_id;

	private String title;
	private String post_abstract;
	private String star;
	private String is_post;

	private List<String> abstract_piclist;

	private int praise;

	private int share;

	private int reply;

	private String post_url;

	private String author_name;
	private String author_avatar;
	private int author_id;
	private int author_type;
	private int author_gender;
	private String post_time;

	public String getStar()
	{
		return star;
	}

	public String getPostAbstract()
	{
		return post_abstract;
	}

	public String getAuthorName()
	{
		return author_name;
	}

	public String getAuthorAvatar()
	{
		return author_avatar;
	}

	public String getPostTime()
	{
		return post_time;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Returns the stored list itself, which is null if it was never set.
	 */
	public List<String> getAbstractPiclist()
	{
		return abstract_piclist;
	}

	public int getPraise()
	{
		return praise;
	}

	public int getShare()
	{
		return share;
	}

	public int getReply()
	{
		return reply;
	}

	public String getPostUrl()
	{
		return post_url;
	}
}
