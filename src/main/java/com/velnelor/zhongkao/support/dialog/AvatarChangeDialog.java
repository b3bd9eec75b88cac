/*
 * Presents a centered two-choice prompt for changing an avatar: taking a new picture or getting an
 * existing one. show() creates the Dialog and inflates the layout before bindViews() looks up the
 * two text views. Each choice calls its listener method and then dismisses the dialog. The class
 * only routes the choice; the picture work itself is left to the AvatarChangeListener.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnelor.zhongkao.R;

public class AvatarChangeDialog {
    private Context context;
    private AvatarChangeListener listener;
    private View contentView;
    private TextView takePicView;
    private TextView getPicView;
    private Dialog dialog;

    public AvatarChangeDialog(Context context, AvatarChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void bindViews() {
        takePicView = (TextView) contentView.findViewById(R.id.takePic);
        getPicView = (TextView) contentView.findViewById(R.id.getPic);

        takePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null. It is called before dismiss, while the dialog is
                // still on screen, and the same holds for the second choice below.
                listener.onTakePic();
                dialog.dismiss();
            }
        });

        getPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGetPic();
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_change_avatar, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        bindViews();
        dialog.show();
    }

    public interface AvatarChangeListener {
        public void onTakePic();

        public void onGetPic();
    }
}
