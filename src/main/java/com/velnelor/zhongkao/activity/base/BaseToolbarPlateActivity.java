/*
 * Base activity for list screens with a two-state header: a normal bar, and a select mode that
 * swaps in a selected-count title, a choose-all button and a bottom delete bar while hiding the
 * player view. The toggleOn flag holds the mode, and toggleSelectMode redraws the views from it,
 * so callers set the flag first and then call it. The header delete button enters select mode. The
 * header back button and the hardware back key leave select mode if it is on, and only otherwise
 * close the screen. Hooks such as onNetworkRetry are empty for subclasses to override.
 */
package com.velnelor.zhongkao.activity.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.support.common.ViewHelper;
import com.velnelor.zhongkao.support.view.ControlPlayer;

public class BaseToolbarPlateActivity extends BaseActivity {


    protected RelativeLayout layTopHeader;
    protected RelativeLayout layToggleOff;
    protected RelativeLayout layToggleOn;
    protected RelativeLayout btnTopBack;
    protected RelativeLayout btnTopDelete;
    protected RelativeLayout btnTopChooseAll;
    protected TextView txtTopTitle;
    protected TextView txtTopOnTitle;
    protected TextView txtDelete;
    protected TextView txtChooseAll;
    protected ControlPlayer cv_first;
    protected LinearLayout layPageBox;
    protected RelativeLayout layBodyBox;
    protected LinearLayout layNoNetwork;
    protected ImageView imgBackGround;
    protected LinearLayout btnBottomDelete;
    protected ProgressBar loadingView;
    /**
     * true while select mode is on; read by toggleSelectMode and by both back paths.
     */
    protected boolean toggleOn = false;

    protected void onNetworkRetry() {

    }

    protected void showNoNetwork(Boolean isNeedShow) {
        if (isNeedShow) {
            layNoNetwork.setVisibility(View.VISIBLE);
            layBodyBox.setVisibility(View.GONE);
        } else {
            layNoNetwork.setVisibility(View.GONE);
            layBodyBox.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Entering select mode resets the choose-all label and sets the title to zero selected;
     * leaving it shows cv_first again.
     */
    protected void toggleSelectMode() {
        if (toggleOn) {
            layToggleOff.setVisibility(View.GONE);
            layToggleOn.setVisibility(View.VISIBLE);
            btnBottomDelete.setVisibility(View.VISIBLE);
            cv_first.setVisibility(View.GONE);

            txtChooseAll.setText("全选");
            txtTopOnTitle.setText("已选择0个");
        } else {
            layToggleOff.setVisibility(View.VISIBLE);
            layToggleOn.setVisibility(View.GONE);
            btnBottomDelete.setVisibility(View.GONE);
            cv_first.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 返回
     */
    protected void goBack() {
        finish();
    }


    protected void hideBottomPlayer() {
        // Unlike BasePlateActivity there is no flag here, so each call clears layPageBox's bottom
        // margin and hides the player; the cast needs layPageBox's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layPageBox.getLayoutParams();
        layoutParams.bottomMargin = 0;
        layPageBox.setLayoutParams(layoutParams);
        cv_first.setVisibility(View.GONE);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_toolbar_plate);
        layToggleOn = (RelativeLayout) this.findViewById(R.id.laytoggleon);
        layToggleOff = (RelativeLayout) this.findViewById(R.id.laytoggleoff);
        layTopHeader = (RelativeLayout) this.findViewById(R.id.layTopHeader);
        txtDelete = (TextView) this.findViewById(R.id.txtDelete);
        txtChooseAll = (TextView) this.findViewById(R.id.txtChooseAll);
        btnBottomDelete = (LinearLayout) this.findViewById(R.id.btnBottomDelete);
        // The bottom delete bar starts disabled, and nothing in this class enables it.
        btnBottomDelete.setEnabled(false);
        btnTopChooseAll = (RelativeLayout) this.findViewById(R.id.btnTopChooseAll);
        ViewHelper.setViewLayout(layTopHeader, -1d, 0.075, 0d, 0d, 0d, 0d);
        btnTopBack = (RelativeLayout) this.findViewById(R.id.btnTopBack);
        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // For example, with select mode on, the first tap sets toggleOn to false and
                // restores the normal header; a second tap then finds it false and calls goBack,
                // which finishes the activity.
                if (toggleOn) {
                    toggleOn = false;
                    toggleSelectMode();
                } else {
                    goBack();
                }

            }
        });
        txtTopTitle = (TextView) this.findViewById(R.id.txtTopTitle);
        txtTopOnTitle = (TextView) this.findViewById(R.id.txtTopOnTitle);
        btnTopDelete = (RelativeLayout) this.findViewById(R.id.btnTopDelete);
        btnTopDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleOn = true;
                toggleSelectMode();

            }
        });
        cv_first = (ControlPlayer) this.findViewById(R.id.cv_first);
        layPageBox = (LinearLayout) this.findViewById(R.id.layPageBox);
        layBodyBox = (RelativeLayout) this.findViewById(R.id.layBodyBox);
        layNoNetwork = (LinearLayout) this.findViewById(R.id.layNoNetwork);
        layNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNetworkRetry();
            }
        });
        imgBackGround = (ImageView) findViewById(R.id.imgBackGround);
        imgBackGround.setVisibility(View.GONE);
        loadingView = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
        // Runs after layNoNetwork and layBodyBox are found, since it uses both; the screen starts
        // on the body.
        showNoNetwork(false);
    }


    @Override
    protected void onEventComming(EventMessage event) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Mirrors the header back button, so the hardware back key also leaves select mode
                // before closing; returning true consumes the key either way.
                if (toggleOn) {
                    toggleOn = false;
                    toggleSelectMode();
                } else {
                    goBack();
                }

                result = true;
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
