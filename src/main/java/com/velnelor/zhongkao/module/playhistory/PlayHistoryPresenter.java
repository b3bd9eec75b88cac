/*
 * Builds the play history page from history stored on the device for the current client id. The
 * audio list comes from PlayHistoryStore and is passed on as is. The album list is derived from
 * it, holding each non-zero album id once, in the order its first audio appears. Each album is
 * built only from the album fields carried on the audio.
 */
package com.velnelor.zhongkao.module.playhistory;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.player.PlayHistoryStore;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 登录用户的播放记录（PlayHistoryStore，播放器每播一个音频记一条）：音频按最近播放，
 * 专辑为这些音频所属的专辑，按各自最近一次播放
 */
public class PlayHistoryPresenter implements PlayHistoryContract.Presenter {

    private PlayHistoryContract.View view;

    public PlayHistoryPresenter(PlayHistoryContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void loadHistory() {
        // Client id from prefs, 0 when none is stored; it selects whose history is loaded.
        int uid = AppPrefs.getInstance().get("clientid", 0);
        List<AudioModel> audios = PlayHistoryStore.load(App.AppContext, uid);
        List<AlbumModel> albums = new ArrayList<>();
        // Tracks album ids already added so each album appears once.
        Set<Integer> albumIds = new HashSet<>();
        Gson gson = new Gson();
        for (AudioModel audio : audios) {
            // Album id 0 is skipped, and HashSet.add returns false for a repeat. For example,
            // audios from albums 7, 3, 7 give albums 7 then 3.
            if (audio.getAlbumId() != 0 && albumIds.add(audio.getAlbumId())) {
                // Gson maps this JsonObject onto AlbumModel, so only id, name and avatar come from
                // the audio; other fields get nothing from the JSON.
                JsonObject album = new JsonObject();
                album.addProperty("id", audio.getAlbumId());
                album.addProperty("name", audio.getAlbumName());
                album.addProperty("avatar", audio.getAlbumAvatar());
                albums.add(gson.fromJson(album, AlbumModel.class));
            }
        }
        // The audios go out unchanged, in the order the store returned them.
        view.showHistory(audios, albums);
    }
}
