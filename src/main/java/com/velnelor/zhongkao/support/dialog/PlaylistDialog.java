/*
 * Shows the current play queue as a bottom sheet on top of PlayActivity and keeps it refreshed
 * while open. show() builds the list with a PlaylistAdapter, registers a PlayingReceiver, and then
 * displays the dialog. Each "playing notify" broadcast makes the receiver re-notify the adapter.
 * The close button and the back key both go through dismissDialog(), which unregisters the
 * receiver before closing. The clear button asks for confirmation, then empties the shared
 * PlayList and hands control back to the activity.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.activity.play.PlaylistAdapter;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.player.PlayList;

public class PlaylistDialog {

    private ListView listView = null;
    private PlaylistAdapter adapter = null;

    private RelativeLayout closeButton = null;
    private RelativeLayout clearButton = null;

    private PlayActivity activity;
    private PlayList playerManager = null;
    /**
     * Non-null exactly while the receiver is registered. dismissDialog() sets it back to null, so
     * a second dismiss skips the unregister call.
     */
    private PlayingReceiver receiver = null;

    public PlaylistDialog(PlayActivity activity) {
        this.activity = activity;
        playerManager = PlayList.getInstance();
        adapter = new PlaylistAdapter(this.activity);
    }

    /**
     * Unregisters first so no broadcast can refresh the adapter of a dialog that is going away.
     */
    private void dismissDialog(Dialog dialog) {
        if(receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        dialog.dismiss();
    }

    private void registerReceiver() {
        receiver = new PlayingReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkfb.action.playing.notify");
        activity.registerReceiver(receiver, filter);
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void show() {
        // Overrides the back key so that back also goes through dismissDialog(). The default back
        // handling would close the dialog and leave the receiver registered.
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog(this);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_playlist, null);
        dialog.setContentView(dialogView);

        // Set the window width first.
        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // A missing "screenwidth" entry gives a width of 0 instead of a parse error on null.
        params.width = (AppConfig.getInstance().lookup("screenwidth") == null) ? 0 : Integer.parseInt(AppConfig.getInstance().lookup("screenwidth"));
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);

        clearButton = (RelativeLayout)dialogView.findViewById(R.id.txtPlaylistClear);
        closeButton = (RelativeLayout)dialogView.findViewById(R.id.btnPlaylistClose);
        listView = (ListView)dialogView.findViewById(R.id.lvPlaylist);
        listView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(activity, "提醒", "确定清空播放列表？", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dlg) {
                        // The confirm path first clears the shared queue and redraws the list,
                        // then calls clearPlayListAndExit() on the activity. Cancel leaves
                        // everything unchanged.
                        playerManager.clear();
                        adapter.notifyDataSetChanged();
                        activity.clearPlayListAndExit();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dlg) {
                    }
                }).show();
            }
        });

        // Register the receiver
        registerReceiver();

        // Forces one redraw before the dialog appears, so the list matches the queue even if no
        // broadcast has arrived yet.
        adapter.notifyDataSetChanged();

        dialog.show();
    }

    private class PlayingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter allows only this one action.
            if(intent.getAction().equals("com.zkfb.action.playing.notify")) {
                PlaylistDialog.this.refresh();
            }
        }
    }
}
