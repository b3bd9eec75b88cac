/*
 * Shows a centered card for one material: its name, its poster and a discount code, with a button
 * that copies the code and a button that shares the campaign. show() inflates the layout and then
 * calls bindViews(), which fills in the text and attaches the handlers. Neither button closes the
 * dialog.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpecialReadingCardDialog {
    private Context context;
    private Dialog dialog;
    private ImageView posterImage;
    private TextView titleView;
    private TextView codeView;
    private ImageView copyButton;
    private ImageView joinButton;
    private ImageView cardImage;
    private String code;

    private MaterialsModel material;
    private String campaignId;

    private View view;

    public SpecialReadingCardDialog(Context context, MaterialsModel material, String code, String campaignId) {
        this.context = context;
        this.material = material;
        this.code = code;
        this.campaignId = campaignId;
    }

    private void bindViews() {
        joinButton = (ImageView)view.findViewById(R.id.btn_dialogspecialreadingcard_joinin);
        copyButton = (ImageView)view.findViewById(R.id.btn_dialogspecialreadingcard_copy);
        posterImage = (ImageView)view.findViewById(R.id.img_dialogreadingspecialcard_mdpic);
        titleView = (TextView)view.findViewById(R.id.tv_dialogreadingspecialcard_title);
        codeView = (TextView)view.findViewById(R.id.tv_dialogreadingspecialcard_code);

        // With a null material, the title and poster keep their layout defaults, while the code
        // line is still filled.
        if(material != null) {
            titleView.setText(material.getName());
            ImageLoader.getInstance().displayImage(material.getAvatar(), posterImage, ImageUtil.buildImageOptions(R.color.trans));
        }

        // String concatenation turns a null code into the text "null" instead of failing.
        codeView.setText("5元优惠码：" + code);

        cardImage = (ImageView)view.findViewById(R.id.img_dialogreadingcard_readingcard);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code to the system clipboard as plain text, then confirms with a
                // short toast.
                ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(code);

                Toast.makeText(context, "优惠码已经复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same way as the reading card's join button, using the campaign id and
                // the "readingCampaign" tag.
                ActionJumper.getInstance(context).share(campaignId, null, new String[]{"readingCampaign"});
            }
        });
    }

    /**
     * Each call builds a new dialog and view, and bindViews() needs that view, so it runs only
     * after setContentView.
     */
    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_readingspecialcard, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        bindViews();

        dialog.show();
    }
}
