/*
 * Sends one feedback entry made of the user id, the content, the contact and the stored device
 * model, and reports the result only through EventPoster. A "0000" reply posts 100480. Any other
 * code, a null or unparsable reply, or an exception while parsing posts 100490.
 */
package com.velnelor.zhongkao.support.manager;

import com.velnelor.zhongkao.api.FeedbackApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.respBean.Response;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

/**
 * 反馈意见支持类
 */
public class FeedbackSubmitter {

	/**
	 * 提交反馈意见
	 * 
	 * @param content
	 *            反馈内容
	 * @param contact
	 *            联系方式
	 * @param userId
	 *            用户ID
	 */
	public static void submitFeedback(String content, String contact, int userId) {
		// An exception while building or sending the request is only printed, and no event is
		// posted in that case.
		try {
			ApiRequest r = new ApiRequest();
			r.configure(FeedbackApi.feedbackPut, 0, new ApiRequest.ResponseValidator() {
				@Override
				public boolean validate(String result) {
					Response resp;
					try {
						if (result != null) {
							resp = (Response) JsonUtil.fromJsonToBean(result, Response.class);
							if (null != resp) {
								if (resp.getResultCode().equals("0000")) {
									// 提交成功
									EventPoster.post(100480);
									return true;
								} else {
									// 提交失败
									EventPoster.post(100490);
									return false;
								}
							}
						}
						// 空结果也设为错误
						EventPoster.post(100490);
					} catch (Exception e) {
						EventPoster.post(100490);
						CrashHandler.getInstance().saveCrashLog(e);
					}
					return false;
				}
			});

			r.params.putInt("uid", userId);
			r.params.put("content", content);
			r.params.put("contact", contact);
			// The model value is read from AppConfig under "key_model" at the moment of sending.
			r.params.put("model", AppConfig.getInstance().lookup("key_model"));
			r.execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
