/*
 * Endpoint URL for submitting user feedback, on the API base.
 */
package com.velnelor.zhongkao.api;

public class FeedbackApi {
    /**
     * 意见反馈
     */
    public static final String feedbackPut = ServerUrls.apiBaseUrl + "feedback_put";
}
