/*
 * Wraps a single name string and declares no accessors.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class InfoGradeOrSubjectModel implements IModel
{

	private String name;

}
