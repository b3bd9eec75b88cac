/*
 * Shows the audios of one download bag, with controls to play them all, rename the bag, and open
 * the batch-delete screen. initView collects the views and calls presenter.start, and both
 * onResume and event code 200015 call refresh. showBagInfo sets the title and decides whether
 * renaming is offered. showAudios creates the adapter, and refreshAudios fills it and rebinds the
 * row, delete and play-all clicks. registerEventBus finishes the host activity, and refreshAudios
 * calls it when an album-type bag has no audios left.
 */
package com.velnelor.zhongkao.module.download.audios;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.customview.dialog.InputDialog;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.adapter.AudioAdapter;
import com.velnelor.zhongkao.module.download.audiosbatch.DownloadAudioBatchActivity;
import com.velnelor.zhongkao.player.MusicPlayer;

import java.io.Serializable;
import java.util.List;

public class DownloadAudiosFragment extends BaseToolbarWithTwoIconBtnFragment implements DownloadAudiosContract.View {
    private DownloadAudiosContract.Presenter presenter;
    private AudioAdapter adapter;
    private RecyclerView recyclerView;
    private View playButton;
    private View renameButton;
    private View deleteButton;
    private View bagBar;

    public static DownloadAudiosFragment newInstance() {
        return new DownloadAudiosFragment();
    }

    @Override
    public void setPresenter(DownloadAudiosContract.Presenter presenter) {
        // checkNotNull throws NullPointerException for a null presenter, so a missing presenter
        // fails here and not later in initView or onResume.
        this.presenter = checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }


    @Override
    protected void initView(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.lv_download_audios_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        playButton = contentView.findViewById(R.id.btn_play);
        renameButton = contentView.findViewById(R.id.btn_rename);
        deleteButton = contentView.findViewById(R.id.btn_delete);
        bagBar = contentView.findViewById(R.id.view_bagbar);
        // start is called last, after every view is found, because presenter callbacks use these
        // fields.
        presenter.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_download_audios;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // The presenter sees each event first; then the two codes below get local handling, and
        // any other code does nothing more here.
        presenter.onEventComming(eventMessage);
        switch (eventMessage.getCode()) {
            case 200015:
                presenter.refresh();
                break;

            case 900005:
                // Code 900005 only redraws the current list; it is skipped if showAudios has not
                // yet created the adapter.
                if (adapter != null) {
                    adapter.refresh();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showBagInfo(final DownloadBagModel bag) {
        titleText.setText(bag.getName());
        if (bag.getId() == -1L || bag.getType() == 1) {      //未收藏或者专辑none of rename
            renameButton.setVisibility(View.GONE);
        } else {
            renameButton.setVisibility(View.VISIBLE);
            // The listener captures this bag, so the dialog opens with the bag's current name as
            // its text.
            renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputDialog inputDialog = new InputDialog(activity, "重命名", bag.getName(), new InputDialog.InputDialogListener() {

                        @Override
                        public void onConfirm(InputDialog dialog) {
                            if (dialog.getText() != null && !dialog.getText().trim().equals("")) {
                                String bagName = dialog.getText();
                                // Unlike the add-to-bag dialog, the name is trimmed before it goes
                                // to the presenter.
                                presenter.renameBag(bagName.trim());
                                dialog.dismiss();
                            } else {
                                Toast.makeText(activity, "名称不能为空哦", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel(InputDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    inputDialog.show();
                }
            });
        }
    }

    @Override
    public void showAudios(List<AudioModel> audios, DownloadBagModel bag) {
        // refreshAudios dereferences this adapter, so this call must come before it.
        adapter = new AudioAdapter(activity, audios, bag);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void refreshAudios(final List<AudioModel> audios, final DownloadBagModel bag) {
        adapter.setData(audios);
        adapter.refresh();
        adapter.setOnItemClickListener(new AdapterEvents.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Replaces the player's playlist with this bag's list and plays the tapped index;
                // for example, the third row plays index 2. Posting 900000 tells other screens
                // that playback changed.
                MusicPlayer.getInstance(App.AppContext).setPlaylist(audios);
                MusicPlayer.getInstance(App.AppContext).play(position);
                EventBus.post(900000);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DownloadAudioBatchActivity.class);
                Bundle bundle = new Bundle();
                // The cast needs the runtime list to be Serializable, as ArrayList is; otherwise
                // it throws ClassCastException.
                bundle.putSerializable("audioModelList", (Serializable) audios);
                intent.putExtra("extra", bundle);
                intent.putExtra("downloadBagModel", bag);
                activity.startActivity(intent);
            }
        });
        // A null list is handled like an empty one and takes the else branch.
        if (audios != null && audios.size() > 0) {  //非空屏展示

            bagBar.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);

            //播放全部按钮
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicPlayer.getInstance(App.AppContext).setPlaylist(audios);
                    // Play all always starts from index 0 of the current list.
                    MusicPlayer.getInstance(App.AppContext).play(0);
                    EventBus.post(900000);
                }
            });

        } else {
            // For any other bag, the bar keeps whatever visibility it already had.
            if (bag.getId() == -1L) {  //“未收藏”不展示并且也没法重命名

                bagBar.setVisibility(View.GONE);
                renameButton.setVisibility(View.GONE);
            }

            deleteButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            //专辑则关闭
            if ((bag.getType()) == 1) {
                // An album-type bag with nothing left closes the screen instead of showing an
                // empty list.
                registerEventBus();
            }
        }
    }

}
