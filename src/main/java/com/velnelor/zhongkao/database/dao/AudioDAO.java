/*
 * Fetches one audio record from the audio API by id and passes the parsed result on according to
 * who asked. Both request paths build an ApiRequest whose ResponseValidator parses the JSON into
 * AudioGetRespBean. Only result code "0000" counts as success; every other outcome shows a toast.
 * loadAudioForDownload hands the audio to TbDownloadModel. loadFromNet turns the outcome into an
 * event or an AppConfig write, chosen by the caller tag in args[0]. The local cache methods store
 * nothing and report false.
 */
package com.velnelor.zhongkao.database.dao;

import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.AudioApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.model.respBean.AudioGetRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.List;

public class AudioDAO implements DAO {

    public AudioDAO() {
    }

    // 拉取音频信息并加入下载记录
    public void loadAudioForDownload(int audioId) {
        // The outer try only covers building and starting the request; an exception there is
        // printed and no toast is shown.
        try {
            ApiRequest request = new ApiRequest();
            request.configure(AudioApi.audioGet, 1, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String response) {
                    try {
                        if (response != null) {
                            // A response that parses to null falls through to the no-network toast
                            // below, the same as a null response.
                            AudioGetRespBean audioGetRespBean = (AudioGetRespBean) JsonUtil.fromJsonToBean(response, AudioGetRespBean.class);
                            if (audioGetRespBean != null) {
                                // A null result code throws here and lands in the catch, which
                                // also shows the no-network toast.
                                if (audioGetRespBean.getResultCode().equals("0000")) {
                                    AudioModel audioModel = audioGetRespBean.getResponse();
                                    // The fetched AudioModel is wrapped in a new TbDownloadModel
                                    // and passed to cacheRecord on a separate empty instance; this
                                    // path posts no event to listeners.
                                    new TbDownloadModel().cacheRecord(new TbDownloadModel(audioModel));
                                    return true;
                                } else {
                                    new MessageToast(audioGetRespBean.getMsg(), 1).show();
                                    return false;
                                }
                            }
                        }
                        new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        return false;
                    } catch (Exception e) {
                        new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            });
            request.params.putInt("audio_id", audioId);
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without storing anything, and cache below delegates here, so cache also
     * reports false.
     */
    public boolean cacheAudio(AudioModel audioModel) {
        return false;
    }

    public boolean clearAudio(AudioModel audioModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        // The cast throws ClassCastException for a non-null obj of any IModel type other than
        // AudioModel.
        return cacheAudio((AudioModel) obj);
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
        return clearAudio((AudioModel) obj);
    }

    @Override
    public void loadFromCache() {
    }

    @Override
    public void loadFromNet(Object... args) {
        // Expects exactly two args: a caller tag whose toString picks the route, and the audio id.
        // Any other count makes the call do nothing, with no toast or event.
        if (args.length == 2) {
            // The cast sits outside the try, so a non-Integer second argument throws
            // ClassCastException to the caller instead of being reported through
            // reportLoadFailure.
            final int audioId = (Integer) args[1];
            try {
                ApiRequest request = new ApiRequest();
                request.configure(AudioApi.audioGet, 1, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String response) {
                        try {
                            if (response != null) {
                                AudioGetRespBean audioGetRespBean = (AudioGetRespBean) JsonUtil.fromJsonToBean(response, AudioGetRespBean.class);
                                if (audioGetRespBean != null) {
                                    if (audioGetRespBean.getResultCode().equals("0000")) {
                                        AudioModel audioModel = audioGetRespBean.getResponse();
                                        dispatchLoadSuccess(args[0], audioModel);
                                        return true;
                                    } else {
                                        new MessageToast(audioGetRespBean.getMsg(), 1).show();
                                        reportLoadFailure(args[0]);
                                        return false;
                                    }
                                }
                            }
                            new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            reportLoadFailure(args[0]);
                            return false;
                        } catch (Exception e) {
                            new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            reportLoadFailure(args[0]);
                            CrashHandler.getInstance().saveCrashLog(e);
                            return false;
                        }
                    }
                });
                request.params.putInt("audio_id", audioId);
                request.execute2();
            } catch (Exception e) {
                // A failure while building the request is reported with the same tag-based event
                // as a failed response.
                reportLoadFailure(args[0]);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void postToNet(Object... args) {
    }

    /**
     * Maps a caller tag to its failure event: "PlayActivity" gives 100370 and "SearchActivity"
     * gives 100390. Any other tag, including "App", posts nothing.
     */
    private void reportLoadFailure(Object args) {
        switch (args.toString()) {
            case "PlayActivity":
                EventPoster.post(100370);
                break;
            case "SearchActivity":
                EventPoster.post(100390);
                break;
        }
    }

    /**
     * Only three tags are handled, and "App" posts no event; it only stores the model URL under
     * the key as spelled here. For example, "PlayActivity" posts 100360 with the model, while an
     * unknown tag drops the model silently.
     */
    private void dispatchLoadSuccess(Object tag, AudioModel model) {
        switch (tag.toString()) {
            case "PlayActivity":
                EventPoster.postData(100360, model, new boolean[0]);
                break;
            case "SearchActivity":
                EventPoster.postData(100380, model, new boolean[0]);
                break;
            case "App":
                AppConfig.getInstance().setValue("defuult_audio_url", (Object) model.getUrl());
                break;
        }
    }
}
