/*
 * Holds an id, name, ggrade and gsubject, with no accessors declared here.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class Grade2Model implements IModel
{
	private int id;
	private String name;
	private String ggrade;
	private String gsubject;
}
