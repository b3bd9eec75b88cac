/*
 * Shows the audio half of the play history as a vertical list and plays from it. Data arrives
 * through setAudios or is restored from the arguments, and it feeds an adapter only when at least
 * one audio exists. Tapping an item loads the whole history into MusicPlayer as the playlist and
 * plays from the tapped position. Events 103 and 900005 redraw the list.
 */
package com.velnelor.zhongkao.module.playhistory.audio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.playhistory.adapter.PlayHistoryAudioAdapter;
import com.velnelor.zhongkao.player.MusicPlayer;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：播放记录（音频）页面
 */
public class PlayHistoryAudioFragment extends BaseFragment implements PlayHistoryAudioContract.View {
    private RecyclerView recyclerView;
    private PlayHistoryAudioAdapter adapter;
    private List<AudioModel> audios;
    private PlayHistoryAudioContract.Presenter presenter;

    // 设置播放数据的list
    public void setAudios(List<AudioModel> audios) {
        this.audios = audios;
        // Kept in the arguments too, so a page that the pager restores after a rotation has it.
        Bundle args = new Bundle();
        // The cast needs the list passed in to be Serializable at runtime, or a ClassCastException
        // is thrown.
        args.putSerializable("audios", (Serializable) audios);
        setArguments(args);
    }

    public PlayHistoryAudioFragment() {
    }

    public static PlayHistoryAudioFragment newInstance() {
        return new PlayHistoryAudioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playhistoryinner, container, false);
        // The field wins, and the arguments are only a fallback for an instance recreated without
        // setAudios.
        if (audios == null && getArguments() != null) {
            audios = (List<AudioModel>) getArguments().getSerializable("audios");
        }
        new PlayHistoryAudioPresenter(this, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_playhistoryinner_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 判空处理，如果有值
        if (audios != null && audios.size() > 0) {
            // adapter stays null when there are no audios, which is why the event handlers below
            // check it.
            adapter = new PlayHistoryAudioAdapter(activity, audios);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AdapterEvents.ItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    MusicPlayer.getInstance(App.AppContext).setPlaylist(audios);
                    // play(position) indexes the same list the adapter shows, so tapping row 2 of
                    // 5 starts the third audio.
                    MusicPlayer.getInstance(App.AppContext).play(position);
                    EventBus.post(900000);
                }
            });
        }


        return view;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 103:
                String message = eventMessage.getText();
                // The text must hold at least two comma-separated integers, such as "57,3", which
                // gives audioId 57 and status 3. Status 3 redraws the list, and other statuses
                // change nothing. Fewer parts or non-numeric text throw from the array access or
                // parseInt.
                String[] messageArrays = message.split(",");
                int audioId = Integer.parseInt(messageArrays[0]);
                int status = Integer.parseInt(messageArrays[1]);
                if (status == 3) {
                    if (adapter != null) {
                        adapter.refresh();
                    }
                }
                break;
            case 900005:
                // 刷新adapter
                if(adapter!=null){
                    adapter.refresh();
                }

                break;

        }
    }

    @Override
    public void setPresenter(PlayHistoryAudioContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDataCleared() {

    }
}
