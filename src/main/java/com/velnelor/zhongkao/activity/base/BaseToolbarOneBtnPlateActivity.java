/*
 * Base activity for screens whose header holds a back button and one extra action button, above a
 * body area and a no-network panel. initUI inflates activity_toolbar_withonebtn_plate and stores
 * the views in protected fields. It wires the three clicks to the hooks goBack, onTopButtonClick
 * and onNetworkRetry, which subclasses override. init and onEventComming are empty, so this class
 * ignores every event.
 */
package com.velnelor.zhongkao.activity.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.support.common.ViewHelper;

public class BaseToolbarOneBtnPlateActivity extends BaseActivity {


    protected RelativeLayout layTopHeader;
    protected RelativeLayout btnTopBack;
    protected RelativeLayout btnTopBtn;
    protected TextView txtTopTitle;
    protected TextView btnText;
    protected LinearLayout layPageBox;
    protected RelativeLayout layBodyBox;
    protected LinearLayout layNoNetwork;
    protected LinearLayout btnBottomDelete;
    protected ProgressBar loadingView;
    protected boolean toggleOn = false;

    protected void onNetworkRetry() {

    }

    /**
     * true shows only the no-network panel, false only the body; initUI must have run first.
     */
    protected void showNoNetwork(boolean isNeedShow) {
        if (isNeedShow) {
            layNoNetwork.setVisibility(View.VISIBLE);
            layBodyBox.setVisibility(View.GONE);
        } else {
            layNoNetwork.setVisibility(View.GONE);
            layBodyBox.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 返回
     */
    protected void goBack() {
        finish();
    }


    /**
     * Runs on a tap of btnTopBtn and does nothing unless a subclass overrides it.
     */
    protected void onTopButtonClick() {

    }

    protected void resetBottomMargin() {
        // The cast needs layPageBox's parent to be a RelativeLayout, and the params must be set
        // back for the zero margin to apply.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layPageBox.getLayoutParams();
        layoutParams.bottomMargin = 0;
        layPageBox.setLayoutParams(layoutParams);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_toolbar_withonebtn_plate);
        layTopHeader = (RelativeLayout) this.findViewById(R.id.layTopHeader);
        ViewHelper.setViewLayout(layTopHeader, -1d, 0.075, 0d, 0d, 0d, 0d);
        btnTopBack = (RelativeLayout) this.findViewById(R.id.btnTopBack);
        btnTopBtn = (RelativeLayout) this.findViewById(R.id.btnTopBtn);
        btnTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopButtonClick();
            }
        });


        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        txtTopTitle = (TextView) this.findViewById(R.id.txtTopTitle);
        btnText = (TextView) this.findViewById(R.id.txtBtn);
        layPageBox = (LinearLayout) this.findViewById(R.id.layPageBox);
        layBodyBox = (RelativeLayout) this.findViewById(R.id.layBodyBox);
        layNoNetwork = (LinearLayout) this.findViewById(R.id.layNoNetwork);
        layNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNetworkRetry();
            }
        });
        loadingView = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
        // Runs after layNoNetwork and layBodyBox are found, since it uses both; the screen starts
        // on the body.
        showNoNetwork(false);
    }


    @Override
    protected void onEventComming(EventMessage event) {

    }
}
