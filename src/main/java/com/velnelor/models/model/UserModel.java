/*
 * User profile record with selected getters and setters, a nested VerifyType enum, and a display
 * name that falls back to the phone. Fields such as uuid, type, age and password have no accessors
 * here.
 */
package com.velnelor.models.model;

import android.text.TextUtils;

import com.velnelor.models.IModel;

public class UserModel implements IModel
{
	private int id;
	private String uuid;
	private int type;
	private int age;
	private int gender;

	private String avatar;
	private String nickname;

	private String password;
	private String phone;
	private String address;
	private String grade;
	private int grade2;
	private int province;
	private int grade3;

	public int getGrade3() {
		return grade3;
	}

	public void setGrade3(int grade3) {
		this.grade3 = grade3;
	}

	public int getId()
	{
		return id;
	}

	public String getPhone()
	{
		return phone;
	}

	public int getGender()
	{
		return gender;
	}

	public void setGender(int gender)
	{
		this.gender = gender;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getDisplayName()
	{
		// TextUtils.isEmpty treats null and "" alike, so a nickname of spaces still counts as set,
		// and when the nickname is empty the phone is returned even if it is null.
		if (TextUtils.isEmpty(nickname))
		{
			return phone;
		}
		else
		{
			return nickname;
		}
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setGrade(String grade)
	{
		this.grade = grade;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public int getProvince()
	{
		return province;
	}

	public void setProvince(int province)
	{
		this.province = province;
	}

	public enum VerifyType
	{
		/**
		 * getCode returns these explicit numbers, 1 and 2, rather than ordinal(), so reordering
		 * the constants keeps their codes.
		 */
		REGISTER(1), RESETPWD(2);

		private int code;

		private VerifyType(int code)
		{
			this.code = code;
		}

		public int getCode()
		{
			return code;
		}
	}
}
