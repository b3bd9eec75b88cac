/*
 * Shows an album's audio tracks in a list and starts playback when a row is tapped. The host must
 * call setPlayData before the view is built, because onCreateView reads the track list, album,
 * pager and price flag it stores. A tap either plays the whole list from that row or, for an album
 * that must be bought and is not yet paid, plays a trial track alone or opens a purchase dialog.
 * After building the list it reports the list's height to the pager for page 1. Incoming events
 * only refresh the list rows.
 */
package com.velnelor.zhongkao.module.album.album.audios.audios;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.customview.ViewpagerCompactListView;
import com.velnelor.zhongkao.customview.dialog.PurchaseDialog;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.AudioAdapter;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.player.MusicPlayer;

import java.util.List;

public class NewAlbumAudiosFragment extends BaseFragment implements NewAlbumAudiosContract.View2 {

    private NewAlbumAudiosContract.Presenter presenter;

    private ViewpagerCompactListView listView;
    private AudioAdapter adapter;
    /**
     * Set only by setPlayData; stays null if that call never happens, in which case the list is
     * left empty.
     */
    private List<AudioModel> audioList;
    private AlbumModel album;
    private ScrollViewCompactViewPager viewPager;
    /**
     * Passed to the adapter so rows can show or hide a price.
     */
    private boolean showPrice;

    public static NewAlbumAudiosFragment newInstance() {
        return new NewAlbumAudiosFragment();
    }

    public void setPlayData(List<AudioModel> audioList, AlbumModel album, ScrollViewCompactViewPager viewPager, boolean showPrice) {
        this.audioList = audioList;
        this.album = album;
        this.viewPager = viewPager;
        this.showPrice = showPrice;
    }

    @Override
    public void setPresenter(NewAlbumAudiosContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The new presenter is not kept here; presenter.init() below relies on the presenter field
        // already being assigned through setPresenter.
        new AlbumAudiosPresenter(this, null);

        View root = inflater.inflate(R.layout.fragment_newalbum_audios, container, false);
        listView = (ViewpagerCompactListView) root.findViewById(R.id.lv_albumaudios_listview);
        presenter.init();

        // The adapter, click handling and real height are set up only for a non-empty list;
        // otherwise adapter stays null, which the event handler checks for.
        if (audioList != null && audioList.size() > 0) {
            adapter = new AudioAdapter(activity, audioList);
            adapter.setShowPrice(showPrice);
            listView.setAdapter(adapter);
            listView.setFocusable(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Tapping the track that is already current does nothing, so playback is not
                    // restarted.
                    if (MusicPlayer.getInstance(App.AppContext).getCurrentAudio() == null ||
                            !MusicPlayer.getInstance(App.AppContext).getCurrentAudio().equals(audioList.get(position))) {
                        // A chargeable album (flag 1) that is not paid (flag not 1) allows only
                        // trial tracks; every other album plays freely.
                        if (album.getIsRechargeable() == 1 && album.getIsPaid() != 1) {
                            if (audioList.get(position).getIsTry() == 1) {
                                // The trial track is added on its own and played at the index
                                // addAudio returns, so the rest of the album never enters the
                                // playlist.
                                int index = MusicPlayer.getInstance(App.AppContext).addAudio(audioList.get(position));
                                MusicPlayer.getInstance(App.AppContext).play(index);
                                EventBus.post(900000);

                                Intent intent = new Intent(activity, LyricActivity.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
                            } else {
                                new PurchaseDialog(activity, album).show();
                            }

                        } else {
                            // Replacing the playlist before play(position) keeps the list index
                            // and the player index the same, so tapping row 2 plays
                            // audioList.get(2).
                            MusicPlayer.getInstance(App.AppContext).setPlaylist(audioList);
                            MusicPlayer.getInstance(App.AppContext).play(position);
                            EventBus.post(900000);
                        }
                    }
                }
            });

            // Tells the pager how tall page 1 is so it can size itself to the list's full content
            // height.
            viewPager.putPageHeight(1, listView.getRealHeight());
        } else {
            // An empty list still reports a height of 1 for page 1.
            viewPager.putPageHeight(1, 1);
        }

        return root;
    }

    @Override
    public void close() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onEventComming(EventMessage event) {
        switch (event.getCode()) {
            case 103:
                // data is "<id>,<state>"; only state 3 refreshes the list
                String[] params = event.getText().split(",");
                // For text "12,3" this gives musicId 12 and status 3, so the list refreshes. Text
                // without a comma throws an index error, and non-numeric parts throw
                // NumberFormatException.
                int musicId = Integer.parseInt(params[0]);
                int status = Integer.parseInt(params[1]);

                if (status == 3) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
            // Both this code and 106 only redraw the rows, and only when a list was built.
            case 900005:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 106:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;


        }

    }
}
