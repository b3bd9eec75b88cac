/*
 * Holds audio and period lists, date parts as strings, an istoday int and a week string.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

public class NowWeekAudiosModel implements IModel
{
	private List<AudioModel> audios;
	private List<PeriodsModel> periods;
	private String year;
	private String month;
	private String theday;
	private String day;
	private int istoday;
	private String week;
}
