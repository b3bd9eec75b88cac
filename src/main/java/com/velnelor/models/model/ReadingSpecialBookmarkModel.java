/*
 * Holds can_open and is_open ints and two picture strings, with no accessors.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class ReadingSpecialBookmarkModel implements IModel
{
	private int can_open;
	private String pic;
	private String pic_mark;
	private int is_open;
}
