/*
 * Shows a bottom-anchored "more" menu for one audio item and forwards each tapped row to an
 * AudioMoreListener. show() builds the dialog, sizes it from the configured screen width and then
 * calls bindViews(). bindViews() wires every row and then decides which rows are visible. That
 * choice rests on four checks: whether the audio already has a local file, whether it is a
 * favorite, which activity opened the menu, and whether the audio is rechargeable. Every row
 * handler calls the listener and then dismisses the dialog, so the caller's callbacks run while
 * the menu is still on screen.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.me.MeCollectActivity;
import com.velnelor.zhongkao.activity.me.MeDownloadActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.support.manager.FavoriteManager;
import com.velnelor.zhongkao.support.download.DownloadManager;

public class AudioMoreDialog {
    private Context context;

    /**
     * Each call to show() makes a new dialog and view, and the click handlers dismiss whatever
     * dialog this field holds when they fire.
     */
    private Dialog dialog;
    private View dialogView;

    private AudioModel audio;
    private TextView titleView;
    private RelativeLayout collectLayout;
    private RelativeLayout collectedLayout;
    private RelativeLayout downloadLayout;
    private RelativeLayout downloadedLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout collectOutLayout;
    private RelativeLayout downloadOutLayout;
    private RelativeLayout addNextLayout;
    private RelativeLayout addToPlanLayout;

    private AudioMoreListener listener;

    /**
     * Only stores its arguments. Favorite and download state is read later, in bindViews(), so it
     * reflects the moment the menu is shown.
     */
    public AudioMoreDialog(Context context, AudioModel audio, AudioMoreListener listener) {
        this.context = context;
        this.audio = audio;
        this.listener = listener;
    }

    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_more, null);
        dialog.setContentView(dialogView);

        // Set the window width first.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from the "screenwidth" config string parsed as an int, so the menu spans
        // that configured width along the bottom edge.
        params.width = Integer.parseInt(AppConfig.getInstance().lookup("screenwidth"));
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // Must run after setContentView, because bindViews() looks up every row inside dialogView.
        bindViews();

        dialog.show();
    }

    /**
     * Precondition: dialogView is assigned only in show(), so calling this before show() fails on
     * the first findViewById.
     */
    public void bindViews() {
        collectOutLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioCollectOut);
        downloadOutLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioDownloadOut);
        collectLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioCollect);
        collectedLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioCollected);
        downloadLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioDownload);
        downloadedLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioDownloaded);
        shareLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioShare);
        deleteLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioDelete);
        addToPlanLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioAddToPlan);
        addNextLayout = (RelativeLayout)dialogView.findViewById(R.id.layAudioAddNext);

        titleView = (TextView)dialogView.findViewById(R.id.txtAudioTitle);
        titleView.setText(audio.getName());

        // The listener is called before dismiss(), so a listener that reads dialog state still
        // sees it showing.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCollect();
                dialog.dismiss();
            }
        });

        collectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUncollect();
                dialog.dismiss();
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownload();
                dialog.dismiss();
            }
        });

        downloadedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelDownload();
                dialog.dismiss();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare();
                dialog.dismiss();
            }
        });

        addNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddNext();
                dialog.dismiss();
            }
        });

        addToPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToPlan();
                dialog.dismiss();
            }
        });
            addToPlanLayout.setVisibility(View.GONE);

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete();
                dialog.dismiss();
            }
        });

        // Download part
        TbDownloadModel downloadModel = new TbDownloadModel(audio);
        // Exactly one of the download and downloaded rows stays visible. If the local file exists,
        // only the cancel-download row shows; otherwise only the download row does.
        if(DownloadManager.getInstance(App.appContext).hasLocalFile(downloadModel)) {
            downloadLayout.setVisibility(View.GONE);
            downloadedLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            downloadedLayout.setVisibility(View.GONE);
        }

        // Favorite part
        if(FavoriteManager.getInstance().isFavorite(audio)) {
            collectLayout.setVisibility(View.GONE);
            collectedLayout.setVisibility(View.VISIBLE);
        } else {
            collectLayout.setVisibility(View.VISIBLE);
            collectedLayout.setVisibility(View.GONE);
        }

        // Menu scene
        if(context.getClass().equals(MeCollectActivity.class)) {
            collectOutLayout.setVisibility(View.GONE);
        } else if(context.getClass().equals(MeDownloadActivity.class)) {
            downloadOutLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        // Rechargeable hide the collect and share
        if(audio.getIsRechargeable() != 0) {
            collectOutLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One callback per menu row, each called on tap just before the menu closes.
     */
    public interface AudioMoreListener {
        public void onCollect();
        public void onUncollect();
        public void onDownload();
        public void onCancelDownload();
        public void onShare();
        public void onAddNext();
        public void onDelete();
        public void onAddToPlan();
    }
}
