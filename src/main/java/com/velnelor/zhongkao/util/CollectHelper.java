/*
 * Tracks whether an audio is in the user's collection using three OkHttpUtils posts. toggleCollect
 * first runs queryCollected, which fetches the whole collection list and scans it for the audio
 * id. It then cancels or adds depending on that answer, while collect adds without checking. Every
 * request sends a uid built from the "clientid" preference. Each successful change shows a toast
 * and posts 200016 on EventBus.
 */
package com.velnelor.zhongkao.util;

import android.app.Activity;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AudioModel;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.CollectionApi;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收藏音频：查询是否已收藏（collection_list）、收藏、取消收藏。收藏有变化时发 200016
 */
public class CollectHelper {

    public interface CollectResultListener {
        void onResult(boolean collected);
    }

    public interface CollectListener {
        void onUncollected();

        void onCollected();
    }

    /**
     * Concatenating with "" turns the stored value into a string; when no clientid is stored, the
     * default 0 gives "0".
     */
    private static String uid() {
        return "" + AppPrefs.getInstance().get("clientid", 0);
    }

    /**
     * 音频是否在用户的收藏里；查询失败时当作未收藏
     */
    public static void queryCollected(final int audioId, final CollectResultListener listener) {
        OkHttpUtils.post(CollectionApi.collectionList)
                .params("uid", uid())
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // Starts as false, so a reply with no array, or with an array that lacks
                        // the id, reports not collected.
                        boolean collected = false;
                        JsonElement list = JsonUtils.responseOf(body);
                        // Only a JSON array is scanned; null or any other element leaves collected
                        // false.
                        if (list != null && list.isJsonArray()) {
                            // The loop scans every entry even after a match and skips entries that
                            // are not objects.
                            for (JsonElement audio : (JsonArray) list) {
                                if (audio.isJsonObject() && ((JsonObject) audio).get("id").getAsInt() == audioId) {
                                    collected = true;
                                }
                            }
                        }
                        // On success and on each failure callback the listener is called once, and
                        // every failure reports false.
                        listener.onResult(collected);
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        // Because failure counts as not collected, toggleCollect then goes on to
                        // add the audio.
                        listener.onResult(false);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        listener.onResult(false);
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        listener.onResult(false);
                    }
                });
    }

    /**
     * 已收藏则取消，未收藏则收藏，结果告诉listener
     */
    public static void toggleCollect(final int audioId, final CollectListener listener) {
        queryCollected(audioId, new CollectResultListener() {
            @Override
            public void onResult(boolean collected) {
                // The choice rests on the list fetched just before; the cancel or add is a
                // separate request that follows it.
                if (collected) {
                    OkHttpUtils.post(CollectionApi.collectionCancel)
                            .params("uid", uid())
                            .params("audio_id", audioId)
                            .execute(new CollectCallback() {
                                // This override handles success only, and the listener hears
                                // nothing if the cancel does not succeed.
                                @Override
                                protected void onSuccess(String body, Call call, Response response) {
                                    Toast.makeText(App.AppContext, "已取消收藏", Toast.LENGTH_SHORT).show();
                                    listener.onUncollected();
                                    // Posted after the listener, so other screens holding
                                    // collection state can refresh.
                                    EventBus.post(200016);
                                }
                            });
                } else {
                    add(audioId, listener);
                }
            }
        });
    }

    /**
     * 收藏音频
     */
    public static void collect(Activity activity, AudioModel audio) {
        // Passes a null listener, so success only shows the toast and posts 200016.
        add(audio.getId(), null);
    }

    private static void add(int audioId, final CollectListener listener) {
        OkHttpUtils.post(CollectionApi.collectionAdd)
                .params("uid", uid())
                .params("audio_id", audioId)
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        Toast.makeText(App.AppContext, "收藏成功", Toast.LENGTH_SHORT).show();
                        // The null check is needed because collect passes no listener.
                        if (listener != null) {
                            listener.onCollected();
                        }
                        EventBus.post(200016);
                    }
                });
    }
}
