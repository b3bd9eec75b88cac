/*
 * Asks the user, when leaving, whether to quit or keep audio playing in the background, reusing
 * the common dialog layout with its buttons relabelled. show() builds a Dialog whose back key just
 * closes it and fills the texts. It hides the background-play button when PlayList reports a
 * paused state. Each button then dismisses and calls the matching ExitConfirmListener method.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.support.player.PlayList;

public class ExitConfirmDialog {
    private Context context;
    private ExitConfirmListener listener;
    private Dialog dialog;

    public ExitConfirmDialog(Context context, ExitConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 展示窗口的方法
     */
    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back only closes the prompt and calls neither listener method.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        dialog.setContentView(contentView);

        TextView txtDialogCancel = (TextView) contentView.findViewById(R.id.txtDialogCancel);
        // The layout's cancel slot serves as the exit button and its OK slot as background play.
        txtDialogCancel.setText("退出");

        TextView txtDialogDesc = (TextView) contentView.findViewById(R.id.txtDialogDesc);
        txtDialogDesc.setText("退出后将不能收听");

        TextView txtDialogOK = (TextView) contentView.findViewById(R.id.txtDialogOK);
        txtDialogOK.setText("后台播放");

        // GONE removes the button and its space, leaving exit as the only choice while paused.
        if (PlayList.getInstance().getState() == PlayList.STATE_PAUSED)
            txtDialogOK.setVisibility(View.GONE);

        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog is dismissed before the callback runs.
                dialog.dismiss();
                listener.onExit();
            }
        });

        txtDialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onBackgroundPlay();
            }
        });
        dialog.show();
    }

    public interface ExitConfirmListener {
        public void onExit();
        public void onBackgroundPlay();
    }
}
