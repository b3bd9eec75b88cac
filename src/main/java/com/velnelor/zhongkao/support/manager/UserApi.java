/*
 * Sends one-off user requests through ApiRequest and reports results through EventPoster codes
 * instead of return values. Each method builds a request, adds its parameters and does its real
 * work inside the validator. Most validators parse the reply with JsonUtil and require the result
 * code "0000". Forum user info, the sign-in total, province and grade post only on success, while
 * avatar upload also posts a failure code. Some methods take uid as an argument, while province
 * and grade read it from the "clientid" config value.
 */
package com.velnelor.zhongkao.support.manager;

import com.velnelor.zhongkao.api.SignInApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.Grade3Model;
import com.velnelor.zhongkao.model.ProvinceModel;
import com.velnelor.zhongkao.model.respBean.NowGetSignSumRespBean;
import com.velnelor.zhongkao.model.respBean.UserAvatarSetInnerRespBean;
import com.velnelor.zhongkao.model.respBean.UserAvatarSetRespBean;
import com.velnelor.zhongkao.model.respBean.UserGrade3RespBean;
import com.velnelor.zhongkao.model.respBean.UserProvinceRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.io.File;

/**
 * 用户相关请求：论坛用户信息、分享上报、签到总数、头像上传、省份/年级
 */
public class UserApi {

    /**
     * 论坛页取用户信息，成功时把原始json放在100790的text里交给页面js
     */
    public static void fetchUserData(int uid) {
        try {
            ApiRequest request = new ApiRequest();
            // The fully qualified name is needed because this class is also called UserApi.
            request.configure(com.velnelor.zhongkao.api.UserApi.barCheckUser, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    // Only success posts an event; a null or failed reply leaves the page with
                    // nothing.
                    if (result != null && ApiRequest.isSuccess(result)) {
                        // The reply string is passed on whole and unparsed.
                        EventPoster.post4(100790, result);
                        return true;
                    }
                    return false;
                }
            });
            request.params.putInt("uid", uid);
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帖子分享后上报，不关心返回
     */
    public static void fetchByPid(String pid) {
        try {
            ApiRequest request = new ApiRequest();
            request.configure(com.velnelor.zhongkao.api.UserApi.barUpdatePostShare, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    // The outcome is checked but not reported anywhere.
                    return result != null && ApiRequest.isSuccess(result);
                }
            });
            request.params.put("pid", pid);
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签到总数，存入"signsum"后发400140
     */
    public static void fetchSignSum(int uid) {
        try {
            ApiRequest request = new ApiRequest();
            request.configure(SignInApi.nowGetSignSum, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            NowGetSignSumRespBean resp = (NowGetSignSumRespBean) JsonUtil.fromJsonToBean(result, NowGetSignSumRespBean.class);
                            // The response is stored under "signsum" before 400140 is posted, so a
                            // listener reacting to 400140 can read the stored value.
                            if (resp != null && "0000".equals(resp.getResultCode())) {
                                AppConfig.getInstance().setValue("signsum", resp.getResponse());
                                EventPoster.post(400140);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        // A parse exception is saved and then falls through to false, with no
                        // event posted.
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }
            });
            request.params.putInt("uid", uid);
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传头像，成功100800（UserAvatarSetInnerRespBean），失败100810
     */
    public static void uploadAvatar(int uid, File file) {
        try {
            ApiRequest request = new ApiRequest();
            request.configureUpload(com.velnelor.zhongkao.api.UserApi.userAvatarSet, file, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            UserAvatarSetRespBean resp = (UserAvatarSetRespBean) JsonUtil.fromJsonToBean(result, UserAvatarSetRespBean.class);
                            // Success needs a parsed reply, code "0000" and a non-null response.
                            // Any other case, including a caught exception, falls through to
                            // 100810.
                            if (resp != null && "0000".equals(resp.getResultCode()) && resp.getResponse() != null) {
                                UserAvatarSetInnerRespBean data = resp.getResponse();
                                EventPoster.post(100800, data);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    EventPoster.post(100810);
                    return false;
                }
            });
            request.params.putInt("uid", uid);
            // The file set in configureUpload is sent together with the uid parameter.
            request.executeMultipart();
        } catch (Exception e) {
            // Failure is also posted when building or starting the upload throws, so a listener
            // hears about failure on this path too.
            EventPoster.post(100810);
            e.printStackTrace();
        }
    }

    /**
     * 按id取省份，成功发100200（ProvinceModel）
     */
    public static void updateProvince(int provinceId) {
        try {
            ApiRequest request = new ApiRequest();
            request.configure(com.velnelor.zhongkao.api.UserApi.userProvince, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            UserProvinceRespBean resp = (UserProvinceRespBean) JsonUtil.fromJsonToBean(result, UserProvinceRespBean.class);
                            // A "0000" reply with a null response is treated like failure, and no
                            // event is posted.
                            if (resp != null && "0000".equals(resp.getResultCode()) && resp.getResponse() != null) {
                                ProvinceModel province = resp.getResponse();
                                EventPoster.post(100200, province);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }
            });
            // Here uid comes from the config value rather than from an argument, unlike the
            // methods above.
            request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            request.params.putInt("province", provinceId);
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按id取年级，成功发100220（Grade3Model）
     */
    public static void updateGrade3(int grade3Id) {
        try {
            ApiRequest request = new ApiRequest();
            request.configure(com.velnelor.zhongkao.api.UserApi.userGrade3, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            UserGrade3RespBean resp = (UserGrade3RespBean) JsonUtil.fromJsonToBean(result, UserGrade3RespBean.class);
                            // Same rule as province: code "0000" and a non-null response are both
                            // required, or nothing is posted.
                            if (resp != null && "0000".equals(resp.getResultCode()) && resp.getResponse() != null) {
                                Grade3Model grade3 = resp.getResponse();
                                EventPoster.post(100220, grade3);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }
            });
            // The grade id travels as an int under "grade3", next to the config uid.
            request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            request.params.putInt("grade3", grade3Id);
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
