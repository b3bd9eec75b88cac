/*
 * Sends user account requests (verification codes, password login, code-based login, third-party
 * registration, password reset and profile edits) through ApiRequest, and reports each outcome as
 * a numeric code handed to EventPoster rather than as a return value. Some codes carry a message
 * string or a UserModel. Every request method builds a fresh ApiRequest, configures it with an
 * endpoint and a ResponseValidator, fills its params and then calls execute2. The validator parses
 * the JSON reply into a response bean, checks the result code and picks the code to post. Only
 * login and resetPassword also write the user JSON to AppConfig under gUser, while cache and
 * clearCache just delegate to helpers that return false.
 */
package com.velnelor.zhongkao.database.dao;

import android.util.Log;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.model.respBean.Response;
import com.velnelor.zhongkao.model.respBean.UserLoginRespBean;
import com.velnelor.zhongkao.model.respBean.UserRandomCodeRespBean;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ResultCodeUtil;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Has no instance fields, only the TAG constant, so each call builds its own request and validator
 * and calls don't affect one another.
 */
public class UserDAO implements DAO{
    public static final String TAG = "UserDAO";

    /**
     * 请求获取手机验证码的接口。
     */
    public void requestRandomCode(String phoneNumber, final UserModel.RandomCodeType randomCodeType) {

        // If building or submitting the request throws, the exception is only printed and no code
        // is posted, so a listener waiting for a result hears nothing.
        try {
            //创建网络请求实例。
            ApiRequest apiRequest = new ApiRequest();
            // randomCodeType picks the codes: REGISTER uses 100500, 100520, 100510 and 100530, and
            // RESETPWD uses 100690, 100710, 100700 and 100720, for success, rejection, empty reply
            // and exception in that order. Any other type returns the same boolean but posts
            // nothing.
            apiRequest.configure(UserApi.userGetRandomCode, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            //将Json字符串转化为Bean原型。
                            UserRandomCodeRespBean userRandomCodeRespBean = (UserRandomCodeRespBean) JsonUtil.fromJsonToBean(result, UserRandomCodeRespBean.class);
                            if (userRandomCodeRespBean != null) {
                                // Success here is an exact match on the string "0000". A null
                                // result code throws inside equals and ends in the catch below.
                                if (userRandomCodeRespBean.getResultCode().equals("0000")) {
                                    if(UserModel.RandomCodeType.REGISTER == randomCodeType){
                                        EventPoster.post4(100500, userRandomCodeRespBean.getResponse());
                                    }else if(UserModel.RandomCodeType.RESETPWD == randomCodeType){
                                        EventPoster.post4(100690,userRandomCodeRespBean.getResponse());
                                    }
                                    return true;
                                } else {
                                    if(UserModel.RandomCodeType.REGISTER == randomCodeType){
                                        EventPoster.post4(100520,userRandomCodeRespBean.getMsg());
                                    }else if(UserModel.RandomCodeType.RESETPWD == randomCodeType){
                                        EventPoster.post4(100710,userRandomCodeRespBean.getMsg());
                                    }
                                    return false;
                                }
                            }
                        }

                        // Reached when the reply is null or JsonUtil yields no bean.
                        if(UserModel.RandomCodeType.REGISTER == randomCodeType){
                            EventPoster.post3(100510);
                        }else if(UserModel.RandomCodeType.RESETPWD == randomCodeType){
                            EventPoster.post3(100700);
                        }
                    } catch (Exception e) {
                        if(UserModel.RandomCodeType.REGISTER == randomCodeType){
                            EventPoster.post3(100530);
                        }else if(UserModel.RandomCodeType.RESETPWD == randomCodeType){
                            EventPoster.post3(100720);
                        }
                        // The exception is saved through CrashHandler before falling through to
                        // return false.
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }
            });

            //传递封装参数。
            apiRequest.params.put("phone", phoneNumber);

            //传递业务参数。
            apiRequest.params.putInt("type", randomCodeType.getValue());

            //提交网络请求。
            apiRequest.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录的接口。
     */
    public void login(final String phone, final String password) {
        //创建网络请求实例。
        ApiRequest apiRequest = new ApiRequest();
        // The validator posts 400000 first on every reply, null included. Only then does it choose
        // between 100040 with the stored user and 400020 with a message.
        apiRequest.configure(UserApi.userLogin, 0, new ApiRequest.ResponseValidator() {
            @Override
            public boolean validate(String result) {
                EventPoster.post3(400000);
                try {
                    // A null reply or a null bean both fall through to 400020 with the no_network
                    // string. Any exception gives the sever_internal_error string instead.
                    if (result != null) {
                        //将Json字符串转化为Bean原型。
                        UserLoginRespBean userLoginRespBean = (UserLoginRespBean) JsonUtil.fromJsonToBean(result, UserLoginRespBean.class);
                        if(userLoginRespBean != null){
                            // Success is judged by ResultCodeUtil.isSuccessCode, not by the
                            // literal "0000" used in requestRandomCode.
                            if (ResultCodeUtil.isSuccessCode(userLoginRespBean.getResultCode())) {
                                // 成功返回数据
                                UserModel localUserModel = userLoginRespBean.getResponse();
                                // Phone and password from the call are set on the returned model,
                                // so the gUser JSON holds them. If getResponse returns null this
                                // line throws, and the catch reports sever_internal_error.
                                localUserModel.setPhone(phone);
                                localUserModel.setPassword(password);
                                Gson gson = new Gson();
                                AppConfig.getInstance().setValue("gUser", (Object) JsonUtil.toJson2(localUserModel));
                                EventPoster.post6(100040,localUserModel);
                                return true;
                            } else {
                                //登录失败
                                EventPoster.post4(400020,userLoginRespBean.getMsg());
                                return false;
                            }
                        }
                    }
                    //登录失败
                    EventPoster.post4(400020,App.appContext.getString(R.string.no_network));
                } catch (Exception e) {
                    //登录失败
                    EventPoster.post4(400020,App.appContext.getString(R.string.sever_internal_error));
                }
                return false;
            }
        });
        //传递封装参数。
        apiRequest.params.put("phone", phone);
        // The same phone and password sent here are the values copied onto the model on success.
        apiRequest.params.put("password", password);
        //提交网络请求。
        apiRequest.execute2();
    }

    /**
     * 使用验证码提交手机号和密码的接口。
     */
    public void loginByAuth(String phone, String password, String auth) {
        // As in requestRandomCode, a failure while building or submitting is only printed.
        try {
            //创建网络请求实例。
            ApiRequest apiRequest = new ApiRequest();
            // Uses the userSnsLogin endpoint, with codes 100540 (with model), 100560 (with server
            // msg), 100550 (null reply or bean) and 100570 (exception, also crash-logged).
            apiRequest.configure(UserApi.userSnsLogin, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            //将Json字符串转化为Bean原型。
                            UserLoginRespBean userLoginRespBean = (UserLoginRespBean) JsonUtil.fromJsonToBean(result, UserLoginRespBean.class);

                            if (userLoginRespBean != null) {
                                if (userLoginRespBean.getResultCode().equals("0000")) {
                                    // The model is posted just as returned: unlike login, no phone
                                    // or password is copied onto it and gUser is not written.
                                    EventPoster.post6(100540, userLoginRespBean.getResponse());
                                    return true;
                                } else {
                                    EventPoster.post4(100560,userLoginRespBean.getMsg());
                                    return false;
                                }
                            }
                        }
                        EventPoster.post3(100550);
                    } catch (Exception e) {
                        EventPoster.post3(100570);
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }
            });
            //传递封装参数。
            apiRequest.params.put("phone", phone);
            apiRequest.params.put("password", password);
            apiRequest.params.put("auth", auth);
            //提交网络请求。
            apiRequest.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册第三方用户的接口。
     */
    public void registerSnsUser(final String openId, final String password,
                                String nickname, int gender, final int type) {
        //创建网络请求实例。
        ApiRequest apiRequest = new ApiRequest();
        // Every failure (rejected code, null reply, null bean or exception) posts the same 100060,
        // so listeners cannot tell them apart. Only success posts 100070 with a model.
        apiRequest.configure(UserApi.userRegister, 0, new ApiRequest.ResponseValidator() {
            @Override
            public boolean validate(String result) {
                try {
                    if (result != null) {
                        UserLoginRespBean userLoginRespBean = (UserLoginRespBean) JsonUtil.fromJsonToBean(result, UserLoginRespBean.class);
                        if(userLoginRespBean != null){
                            if (ResultCodeUtil.isSuccessCode(userLoginRespBean.getResultCode())) {

                                UserModel userModel = userLoginRespBean.getResponse();

                                // openId, password and type come from the method arguments, which
                                // the anonymous validator can read only because they are final. A
                                // null response model throws here and ends in the catch's 100060.
                                userModel.setUuid(openId);
                                userModel.setPassword(password);
                                userModel.setType(type);
                                Log.d(TAG,"相关信息有" + openId + "   " + type);

                                EventPoster.post6(100070,userModel);
                                return true;
                            } else {
                                EventPoster.post3(100060);
                                return false;
                            }
                        }
                    }
                    EventPoster.post3(100060);
                } catch (Exception e) {
                    EventPoster.post3(100060);
                }
                return false;
            }
        });

        //传递封装参数。
        apiRequest.params.put("sns_uuid", openId);

        //传递业务参数。
        apiRequest.params.put("password", password);
        apiRequest.params.put("nickname", nickname);
        apiRequest.params.putInt("gender", gender);
        // gender and type are sent as ints through putInt, and openId is sent under the key
        // sns_uuid.
        apiRequest.params.putInt("type", type);

        //提交网络请求。
        apiRequest.execute2();
    }

    public boolean cacheUser(UserModel user){
        return false;
    }

    /**
     * 重置密码的接口。
     */
    public void resetPassword(final String phone, final String password, String auth) {
        try {
            //创建网络请求实例。
            ApiRequest apiRequest = new ApiRequest();
            // Codes are 100650 on success, 100670 with the server msg on rejection, 100660 for a
            // null reply or bean, and 100680 with a crash log on exception.
            apiRequest.configure(UserApi.userResetPassword, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            //将Json字符串转化为Bean原型。
                            UserLoginRespBean userLoginRespBean = (UserLoginRespBean) JsonUtil.fromJsonToBean(result, UserLoginRespBean.class);
                            if(userLoginRespBean != null){
                                if (userLoginRespBean.getResultCode().equals("0000")){
                                    UserModel user = userLoginRespBean.getResponse();
                                    user.setPhone(phone);
                                    // As in login, the phone and password from the call are set on
                                    // the returned model before it is stored.
                                    user.setPassword(password);
                                    Gson gson = new Gson();
                                    // The model is serialised with Gson here, while login uses
                                    // JsonUtil.toJson2. gUser is written before clientid, so if
                                    // converting the id to an Integer throws, gUser is already
                                    // updated while the catch posts 100680.
                                    AppConfig.getInstance().setValue("gUser", (Object) gson.toJson(user));
                                    AppConfig.getInstance().setValue("clientid", Integer.valueOf(user.getId()));
                                    EventPoster.post3(100650);
                                    return true;
                                } else {
                                    EventPoster.post4(100670,userLoginRespBean.getMsg());
                                    return false;
                                }
                            }
                        }
                        EventPoster.post3(100660);
                    } catch (Exception e) {
                        EventPoster.post3(100680);
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }
            });
            //传递封装参数。
            apiRequest.params.put("phone", phone);
            apiRequest.params.put("password", password);
            apiRequest.params.put("auth", auth);
            //提交网络请求。
            apiRequest.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean clearUserCache(UserModel user){
        return false;
    }

    @Override
    public boolean cache(IModel model) {
        // Casts to UserModel, so passing any other IModel throws ClassCastException. The result is
        // whatever cacheUser returns, which is false.
        return cacheUser((UserModel)model);
    }

    @Override
    public boolean cacheAll(List models) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        // Same cast rule as cache: a non-UserModel argument throws ClassCastException.
        return clearUserCache((UserModel)model);
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... param) {

    }

    /**
     * 个人信息编辑
     */
    @Override
    public void postToNet(final Object... param) {
        // An empty param array does nothing. Otherwise param[0] must equal one of three screen
        // names, and a null param[0] throws here, outside the try.
        if (param.length > 0){
            if (param[0].equals("DetailActivity") || param[0].equals("MeEditActivity") || param[0].equals("MeEditNickNameActivity")){
                try {
                    //创建网络请求实例。
                    ApiRequest apiRequest = new ApiRequest();
                    // On success MeEditNickNameActivity gets 100820 and the other two names get
                    // 100580. A null reply or an exception gives 100830 or 100590 by the same
                    // split.
                    apiRequest.configure(UserApi.userUpdate, 0, new ApiRequest.ResponseValidator() {
                        @Override
                        public boolean validate(String result) {
                            try {
                                if (result != null) {
                                    Response response = (Response) JsonUtil.fromJsonToBean(result, Response.class);
                                    if (response != null){
                                        if (response.getResultCode().equals("0000")) {
                                            if(param[0].equals("MeEditNickNameActivity")){
                                                EventPoster.post3(100820);
                                            }else{
                                                EventPoster.post3(100580);
                                            }
                                            return true;
                                        } else {
                                            // A rejected code posts 100600 for all three names and
                                            // also shows the server msg in a MessageToast.
                                            EventPoster.post3(100600);
                                            new MessageToast(response.getMsg(), 1).show();
                                            return false;
                                        }
                                    }
                                }
                                if(param[0].equals("MeEditNickNameActivity")){
                                    EventPoster.post3(100830);
                                }else{
                                    EventPoster.post3(100590);
                                }
                            } catch (Exception e) {
                                if(param[0].equals("MeEditNickNameActivity")){
                                    EventPoster.post3(100830);
                                }else{
                                    EventPoster.post3(100590);
                                }
                                CrashHandler.getInstance().saveCrashLog(e);
                            }
                            return false;
                        }
                    });
                    // param[1] becomes uid through toString, and param[2] must be a
                    // Map<String,String> whose entries are each added as a param. For example,
                    // ("MeEditNickNameActivity", 42, {nickname=abc}) sends uid=42 and
                    // nickname=abc. A missing index or a wrong type throws and is only printed.
                    apiRequest.params.put("uid",param[1].toString());
                    Map<String,String>map = (Map<String, String>) param[2];
                    for(Map.Entry<String, String> entry:map.entrySet()){
                        apiRequest.params.put(entry.getKey(),entry.getValue());
                    }
                    apiRequest.execute2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
