/*
 * Holds five strings, a slogan, title, image url, image link and pinyin text, each returned
 * unchanged by its getter.
 */
package com.velnelor.zhongkao.model.respBean;

public class NowGetSignSloganInnerRespBean implements IBean {
	private String slogan;
	private String title;
	private String imgurl;
	private String imglink;
	private String pinyin;

	public String getImgurl() {
		return imgurl;
	}

	public String getImglink() {
		return imglink;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getTitle() {
		return title;
	}

	public String getSlogan() {
		return slogan;
	}

}
