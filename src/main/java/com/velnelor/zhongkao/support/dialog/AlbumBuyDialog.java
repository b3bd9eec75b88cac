/*
 * Shows a centered purchase prompt for either an album or a materials item, whichever constructor
 * supplied. show() builds the Dialog and inflates the layout before bindViews() fills the
 * description and wires the buy button, so that order must hold. For both the text and the
 * purchase link the album model is tried first. Clicking the button passes the link to
 * ActionJumper's share and then closes the dialog.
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
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.support.common.ActionJumper;

/**
 * 专辑购买centerview
 */
public class AlbumBuyDialog {
    private Context context;
    private View contentView;
    /**
     * Each constructor sets only one of mAlbumModel and materialsModel; the other stays null, and
     * the null checks in bindViews choose the source from that.
     */
    private AlbumModel mAlbumModel;
    private Dialog dialog;
    private View buyNowView;
    private TextView descView;
    private MaterialsModel materialsModel;

    public AlbumBuyDialog(Context context, AlbumModel albumModel) {
        this.context = context;
        this.mAlbumModel = albumModel;
    }

    public AlbumBuyDialog(Context context, MaterialsModel materialsModel){
        this.context=context;
        this.materialsModel=materialsModel;
    }

    private void bindViews() {
        descView = (TextView) contentView.findViewById(R.id.descText);
        buyNowView = contentView.findViewById(R.id.layBuyNow);

        // If neither model has a description, the text from the layout is left as it is.
        if(mAlbumModel!=null&&mAlbumModel.getGoods()!=null&&mAlbumModel.getGoods().getDescription()!=null){
            descView.setText(mAlbumModel.getGoods().getDescription());
        }
        else if(materialsModel!=null){
            if(materialsModel.getGoodsDescription()!=null){
                descView.setText(materialsModel.getGoodsDescription());
            }
        }

        buyNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The materials link is used only when the album has none, and it also needs a
                // non-null goods description. With no usable link nothing is shared, but the
                // dialog still closes.
                if (mAlbumModel != null && mAlbumModel.getGoods() != null && mAlbumModel.getGoods().getYouzanUrl() != null)
                    ActionJumper.getInstance(context).share(mAlbumModel.getGoods().getYouzanUrl(), "AlbumBuyDialog", new String[]{"albumbuydialog"});
                else if(materialsModel!=null&&materialsModel.getGoodsDescription()!=null&&materialsModel.getYouzanUrl()!=null){
                    ActionJumper.getInstance(context).share(materialsModel.getYouzanUrl(),"AlbumBuyDialog",new String[]{"materialsdialog"});
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_album_buy, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        bindViews();
        dialog.show();
    }
}
