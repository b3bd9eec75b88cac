/*
 * Shows the music player's play list in the shared choice dialog, one audio name per row, with the
 * playing audio passed as the selected position; picking a row plays that position.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.content.Context;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.player.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's play list, the current audio marked; tapping an entry plays it.
 */
public class PlaylistDialog extends ChoiceDialog {

    public PlaylistDialog(final Context context) {
        // Names are built in play-list order, so row i in the dialog is position i for play().
        // List.indexOf returns -1 when the current audio is not in the list.
        super(context, "播放列表", namesOf(MusicPlayer.getInstance(context).getPlayList()),
                MusicPlayer.getInstance(context).getPlayList().indexOf(MusicPlayer.getInstance(context).getCurrentAudio()),
                new OnChoiceListener() {
                    @Override
                    public void onChoice(int index) {
                        MusicPlayer.getInstance(context).play(index);
                    }
                });
    }

    private static List<String> namesOf(List<AudioModel> audios) {
        List<String> names = new ArrayList<>();
        for (AudioModel audio : audios) {
            names.add(audio.getName());
        }
        return names;
    }
}
