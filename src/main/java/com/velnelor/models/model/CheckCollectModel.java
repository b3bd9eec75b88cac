/*
 * Holds a single int isCollect with no accessors.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class CheckCollectModel implements IModel {
	private int isCollect;
}
