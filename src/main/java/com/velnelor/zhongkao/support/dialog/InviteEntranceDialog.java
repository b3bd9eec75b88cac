/*
 * Shows a centered prompt whose confirm image opens InviteCampaignActivity and then closes the
 * dialog. show() builds the dialog and turns off closing by an outside touch. Only then does it
 * call bindViews, so contentView and dialog are set before the click handler can use them.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.campaign.InviteCampaignActivity;

/**
 * 获取邀请函的入口弹出的提示窗口
 */
public class InviteEntranceDialog {
    private Context context;
    private View contentView;
    private Dialog dialog;
    private ImageView confirmView;

    public InviteEntranceDialog(Context context) {
        this.context = context;
    }

    private void bindViews() {
        confirmView = (ImageView) contentView.findViewById(R.id.btnConfirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,InviteCampaignActivity.class);
                context.startActivity(intent);
                InviteEntranceDialog.this.dismiss();
            }
        });
    }

    /**
     * Closes the window; only valid after show() has created it.
     */
    public void dismiss(){
        dialog.dismiss();
    }

    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_entrance, null);
        dialog.setContentView(contentView);
        // Outside touches are ignored, so the confirm image or back closes the prompt.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        bindViews();
        dialog.show();
    }
}
