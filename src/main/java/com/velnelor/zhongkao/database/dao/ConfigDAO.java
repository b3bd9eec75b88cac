/*
 * Downloads remote app configuration and copies its fields into AppConfig for other code to read.
 * loadFromNet ignores its arguments and sends one request. On result code "0000" it writes each
 * setting and may chain a second request for reading settings. It then posts event 100980 with the
 * whole response bean. loadReadingConfig stores the reading settings as a JSON string, and the
 * cache methods store nothing and report false.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.api.ConfigApi;
import com.velnelor.zhongkao.api.ReadingApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.ConfigModel;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.respBean.ConfigGetRespBean;
import com.velnelor.zhongkao.model.respBean.ReadingConfigInnerRespBean;
import com.velnelor.zhongkao.model.respBean.ReadingConfigRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

public class ConfigDAO implements DAO {

    public ConfigDAO() {
    }

    public boolean cacheConfig(ConfigModel configModel) {
        return false;
    }

    public boolean clearConfig(ConfigModel configModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        return cacheConfig((ConfigModel) obj);
    }

    @Override
    public boolean cacheAll(List objs) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel obj) {
        return clearConfig((ConfigModel) obj);
    }

    @Override
    public void loadFromCache() {
    }

    @Override
    public void loadFromNet(Object... args) {
        // No caller tag is used; every successful load writes the same keys and posts the same
        // event.
        try {
            ApiRequest request = new ApiRequest();
            request.configure(ConfigApi.configGet, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String response) {
                    try {
                        if (response != null) {
                            ConfigGetRespBean configGetRespBean = (ConfigGetRespBean) JsonUtil.fromJsonToBean(response, ConfigGetRespBean.class);
                            if (configGetRespBean != null) {
                                // Any code other than "0000" returns false without a toast or
                                // event, so values stored earlier stay as they were.
                                if (configGetRespBean.getResultCode().equals("0000")) {
                                    // A null inner response throws here and is only logged through
                                    // CrashHandler. An exception thrown further down leaves the
                                    // keys already written in place and skips the event.
                                    String remoteTribe = configGetRespBean.getResponse().getUrlTribe();
                                    AppConfig.getInstance().setValue("gRemoteTribe", (Object) remoteTribe);

                                    String remotePV = configGetRespBean.getResponse().getUrlYouzan();
                                    AppConfig.getInstance().setValue("gRemoteYouzan", (Object) remotePV);

                                    String remoteGooglePdf = configGetRespBean.getResponse().getUrlGooglePdf();
                                    AppConfig.getInstance().setValue("gRemoteGooglePdf", (Object) remoteGooglePdf);

                                    // Numeric flags become booleans: 0 gives false and any other
                                    // value, such as 2, gives true.
                                    boolean isOpenJsCache = configGetRespBean.getResponse().getIsOpenJsCache() != 0;
                                    AppConfig.getInstance().setValue("isOpenJsCache", isOpenJsCache);

                                    String isOpenOnlineWelcome = configGetRespBean.getResponse().getIsOpenOnlineWelcome();
                                    // The welcome value is written only when present, so a missing
                                    // field keeps whatever value AppConfig already holds.
                                    if (isOpenOnlineWelcome != null) {
                                        AppConfig.getInstance().setValue("isOpenOnlineWelcome", (Object) isOpenOnlineWelcome);
                                    }

                                    int gcjchbDialog = configGetRespBean.getResponse().getIsShowCjchbDialog();
                                    // Unlike the other flags, this one is stored as the raw int
                                    // rather than converted to a boolean.
                                    AppConfig.getInstance().setValue("gisShowchunjiechouhongbao", gcjchbDialog);

                                    boolean isOpenReading = configGetRespBean.getResponse().getIsOpenReading() == 0 ? false : true;
                                    AppConfig.getInstance().setValue("KEY_IS_OPEN_READING", isOpenReading);
                                    // The reading request starts only when the flag is on; turning
                                    // the flag off does not remove a reading config stored
                                    // earlier.
                                    if (isOpenReading) {
                                        loadReadingConfig();
                                    }

                                    //发送消息通知
                                    EventPoster.postData(100980, configGetRespBean, new boolean[0]);
                                    return true;
                                }
                            }
                        }
                        return false;
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                        return false;
                    }
                }
            });
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postToNet(Object... args) {

    }

    /**
     * Fetches reading settings for the current client id and saves them, re-serialized with
     * toJson2, as one string under KEY_READING_CONFIG.
     */
    private void loadReadingConfig() {
        try {
            ApiRequest request = new ApiRequest();
            request.configure(ReadingApi.readingConfig, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String response) {
                    try {
                        if (response != null) {
                            ReadingConfigRespBean readingConfigRespBean = (ReadingConfigRespBean) JsonUtil.fromJsonToBean(response, ReadingConfigRespBean.class);
                            if (readingConfigRespBean != null) {
                                if (readingConfigRespBean.getResultCode().equals("0000")) {
                                    ReadingConfigInnerRespBean readingConfig = readingConfigRespBean.getResponse();
                                    // A "0000" reply with no inner body still returns true but
                                    // writes nothing.
                                    if (readingConfig != null) {
                                        String readingConfigJson = JsonUtil.toJson2(readingConfig);
                                        // A null or empty JSON string is not stored, so the
                                        // previous value is kept.
                                        if (readingConfigJson != null && !readingConfigJson.equals("")) {
                                            AppConfig.getInstance().setValue("KEY_READING_CONFIG", (Object) readingConfigJson);
                                        }
                                    }
                                    return true;
                                }
                            }
                        }
                        return false;
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                        return false;
                    }
                }
            });
            // uid is read from the client id stored in AppConfig at the moment the request is
            // built.
            request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
