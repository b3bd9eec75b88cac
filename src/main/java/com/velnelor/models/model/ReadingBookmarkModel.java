/*
 * Holds an id, two picture strings and an is_open int flag.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class ReadingBookmarkModel implements IModel
{
	private int id;
	private String pic;
	private String pic_mark;
	private int is_open;
}
