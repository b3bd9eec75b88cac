/*
 * Fetches version info from the same versionGet endpoint in two variants that differ in what they
 * post. checkVersionWithPrompt posts a success or a failure code and carries the prompt flag as
 * text. checkVersion posts through post6 only on success and posts nothing on failure. Neither
 * request adds any parameters.
 */
package com.velnelor.zhongkao.support.manager;

import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.VersionModel;
import com.velnelor.zhongkao.model.respBean.VersionRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

/**
 * 版本检查。结果由MainActivity（100100/100110）或LotteryActivity（100111）处理
 */
public class VersionApi {

    /**
     * 成功发100100，payload为VersionModel，text为"true"/"false"（是否手动检查，决定是否提示）；
     * 失败发100110，text同上
     */
    public static void checkVersionWithPrompt(final boolean prompt) {
        // Converted once to "true" or "false", so every event from this call carries the same
        // text.
        final String manual = String.valueOf(prompt);
        try {
            ApiRequest request = new ApiRequest();
            request.configure(com.velnelor.zhongkao.api.VersionApi.versionGet, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            VersionRespBean resp = (VersionRespBean) JsonUtil.fromJsonToBean(result, VersionRespBean.class);
                            // All three conditions must hold. A "0000" reply with no response
                            // still counts as failure and posts 100110.
                            if (resp != null && "0000".equals(resp.getResultCode()) && resp.getResponse() != null) {
                                VersionModel version = resp.getResponse();
                                EventPoster.post(100100, version, manual);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    // Reached after a null reply, a failed check or a caught parse error.
                    EventPoster.post4(100110, manual);
                    return false;
                }
            });
            request.execute2();
        } catch (Exception e) {
            // Failure is also posted when the request cannot be built or started.
            EventPoster.post4(100110, manual);
            e.printStackTrace();
        }
    }

    /**
     * 成功发100111，payload为VersionModel
     */
    public static void checkVersion() {
        try {
            ApiRequest request = new ApiRequest();
            request.configure(com.velnelor.zhongkao.api.VersionApi.versionGet, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            VersionRespBean resp = (VersionRespBean) JsonUtil.fromJsonToBean(result, VersionRespBean.class);
                            if (resp != null && "0000".equals(resp.getResultCode()) && resp.getResponse() != null) {
                                // Posted without the text argument, and only on success. A failed
                                // check or an exception leaves 100111 listeners with no event.
                                EventPoster.post6(100111, resp.getResponse());
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }
            });
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
