/*
 * Carries a date string ddate and a list of Top3 entries, each holding uid, nickname and cnt.
 */
package com.velnelor.models.bean;

import com.velnelor.models.IBean;

import java.util.List;

/**
 * 每日排行Bean
 * <p/>
 *
 */
public class DailyRankBean implements IBean{
	private String ddate;
	private List<Top3> top3;

	public static class Top3 implements IBean{
		private int uid;
		private String nickname;
		private int cnt;
	}
}
