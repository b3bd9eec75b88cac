/*
 * Builds a purchase prompt from either an album's goods or a material. Both public constructors
 * reduce their model to a description, a price text and a store url, which the private constructor
 * binds to the layout. The buy button opens that url through the activity, and either button
 * closes the dialog.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.util.IntentNavigator;

/**
 * Purchase prompt of a paid album or material: shows the goods description and price; "立即购买"
 * opens the goods in the Youzan store.
 */
public class PurchaseDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String youzanUrl;

    public PurchaseDialog(Activity activity, AlbumModel album) {
        // An isDiscount of 1 shows the discounted price. Any other value, 0 for example, shows the
        // normal price.
        this(activity, album.getGoods().getDescription(),
                album.getIsDiscount() == 1 ? album.getGoods().getDisPrice() : album.getGoods().getPrice(),
                album.getGoods().getYouzanUrl());
    }

    public PurchaseDialog(Activity activity, MaterialsModel material) {
        this(activity, material.getGoodsDescription(),
                material.getIsDiscount() == 1 ? material.getDisPrice() : material.getPrice(),
                material.getYouzanUrl());
    }

    /**
     * The activity is kept because onClick needs it to open the url after construction.
     */
    private PurchaseDialog(Activity activity, String description, String price, String youzanUrl) {
        super(activity, R.style.custom_dialog);
        this.activity = activity;
        this.youzanUrl = youzanUrl;
        setContentView(R.layout.dialog_purchase);
        ((TextView) findViewById(R.id.tv_purchase_desc)).setText(description);
        ((TextView) findViewById(R.id.tv_purchase_price)).setText(price);
        findViewById(R.id.btn_purchase_cancel).setOnClickListener(this);
        findViewById(R.id.btn_purchase_buy).setOnClickListener(this);
    }

    /**
     * Both buttons end in dismiss(). Only the buy button opens the stored url first, and cancel
     * just closes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_purchase_buy) {
            IntentNavigator.openUrl(activity, youzanUrl);
        }
        dismiss();
    }
}
