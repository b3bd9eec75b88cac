/*
 * Turns JSON into app beans or models with Gson, and objects back into JSON. A new Gson is made on
 * every call.
 */
package com.velnelor.zhongkao.support.common;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.respBean.IBean;
import com.google.gson.Gson;

public class JsonUtil {

	/**
	 * Gson returns null for null json. The cast throws ClassCastException when c does not produce
	 * an IBean.
	 */
	public static IBean fromJsonToBean(String json, Class c) {
		Gson gson = new Gson();
		return (IBean) gson.fromJson(json, c);
	}

	public static String toJson2(Object src) {
		Gson gson2 = new Gson();
		return gson2.toJson(src);
	}

	/**
	 * Same as fromJsonToBean, but the result must be an IModel.
	 */
	public static IModel fromJsonToModel(String json, Class c) {
		Gson gson = new Gson();
		return (IModel) gson.fromJson(json, c);
	}

}
