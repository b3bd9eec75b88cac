/*
 * Shows a centered pop-up built from a PopWinModel, with a background image and a button image
 * loaded by URL through Universal Image Loader. Clicking the button closes the pop-up and then
 * dispatches on the model's action code to an ActionJumper call, a red package config load or an
 * upgrade prompt. show2() must create the dialog and content view before bindViews runs. bindViews
 * reads popWinModel with no null check, so the model must be non-null.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.PopWinModel;
import com.velnelor.zhongkao.model.RedPackageConfigModel;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 跳转按钮的centerView
 */

public class PopWinDialog {
    private Context context;
    private View contentView;
    private Dialog dialog;
    private PopWinModel popWinModel;
    private ImageView imgBgView;
    private ImageView btnJumpView;


    public PopWinDialog(Context context, PopWinModel popWinModel) {
        this.context = context;
        this.popWinModel = popWinModel;
    }

    private void bindViews() {
        btnJumpView = (ImageView) contentView.findViewById(R.id.btn_toJump);
        imgBgView = (ImageView) contentView.findViewById(R.id.img_bg);

        // displayImage loads asynchronously, so the dialog shows at once and the images appear
        // when they are loaded.
        ImageLoader.getInstance().displayImage(popWinModel.getPicBtn(), btnJumpView, ImageUtil.buildImageOptions(R.color.trans));
        ImageLoader.getInstance().displayImage(popWinModel.getPicBg(), imgBgView, ImageUtil.buildImageOptions(R.color.trans));
        btnJumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the pop-up is gone before the target screen or the upgrade
                // prompt opens.
                dialog.dismiss();
                // Action codes (as in MessageDetailAdapter): 9 and 19 open the invite campaign, 0 an
                // album, 1 the lottery, 14 reading, 2 a web page, 5 a share. 8 loads a red package config for today, and 4
                // does nothing. Any other code asks the user to upgrade.
                switch(popWinModel.getAction()){
                    case 9:
                        ActionJumper.getInstance(context).openInviteCampaign();
                        break;
                    case 19:
                        ActionJumper.getInstance(context).openInviteCampaign();
                        break;
                    // An album id of 0 or less opens nothing.
                    case 0:
                        //专辑详情页
                        if(popWinModel.getParam1()>0)
                        ActionJumper.getInstance(context).openAlbum(popWinModel.getParam1(),null);
                        break;
                    case 1:
                        //抽奖页
                        ActionJumper.getInstance(context).openLottery((String) null);
                        break;
                    case 14:
                        //晨读页
                        ActionJumper.getInstance(context).openReading();
                        break;
                    // Browser 0 calls openWebview and 1 calls openBrowser with the model URL; any
                    // other value does nothing.
                    case 2:
                        //H5页面
                        if (popWinModel.getBrowser() == 0) {
                            ActionJumper.getInstance(context).openWebview(popWinModel.getUrl(), 0, null);
                        } else if (popWinModel.getBrowser() == 1) {
                            ActionJumper.getInstance(context).openBrowser(popWinModel.getUrl(), null);
                        }
                        break;
                    case 4:
                        break;
                    case 5:
                        // Shares the model URL with "CommonNetDialog" as the source name and
                        // audioad as the single tag.
                        ActionJumper.getInstance(context).share(popWinModel.getUrl(),"CommonNetDialog",new String[]{"audioad"});
                        break;
                    case 8:
                        // The date key is the device's current local date formatted as yyyy-MM-dd.
                        // The load starts with "MainActivity" as its first argument, and nothing
                        // here uses its result.
                        String today=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        RedPackageConfigModel redPackageConfigModel=new RedPackageConfigModel();
                        redPackageConfigModel.loadFromNet("MainActivity",today);
                        break;
                    // Unknown codes open a ConfirmDialog whose listener methods are empty, so
                    // either button or back just closes it.
                    default:
                        //版本暂不支持
                        ConfirmDialog dialog = new ConfirmDialog(context, "提示", "目前版本不支持，请升级最新版本中考蜂背", new ConfirmDialog.ConfirmDialogListener()  {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                            }
                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                            }
                        });
                        dialog.show();
                }
            }
        });
    }


    /**
     * 展示窗口
     */
    public void show2() {
        // Same build order as the other dialogs: the layout is inflated and set before bindViews
        // looks up the two images.
        dialog = new Dialog(context, R.style.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_commonnet, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        bindViews();
        dialog.show();
    }


}
