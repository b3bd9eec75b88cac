/*
 * Gives plate-style screens a shared layout with a top header, a body area, a no-network panel and
 * a bottom player bar that follows PlayList. initUI inflates activity_plate and stores the views
 * in protected fields. Subclasses fill the body and override hooks such as onNetworkRetry and
 * goBack. On each onResume and on event code 400360, a non-empty playlist shows the bar and an
 * empty one hides it, unless disableBottomPlayer has turned both checks off.
 */
package com.velnelor.zhongkao.activity.base;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.common.ViewHelper;
import com.velnelor.zhongkao.support.player.PlayList;
import com.velnelor.zhongkao.support.view.ControlPlayer;

public abstract class BasePlateActivity extends BaseActivity {
    private static final String TAG = "BasePlateActivity";

    protected RelativeLayout layTopHeader;
    protected RelativeLayout btnTopBack;
    protected TextView txtTopTitle;
    protected ControlPlayer cv_first;
    protected LinearLayout layPageBox;
    protected RelativeLayout layBodyBox;
    protected LinearLayout layNoNetwork;
    protected ImageView imgBackGround;
    protected ProgressBar loadingView;

    protected void onNetworkRetry() {

    }

    /**
     * Needs initUI to have run first, since both views are null until then.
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
        // Both the header back button and the hardware back key end up here.
        finish();
    }


    /**
     * Set by disableBottomPlayer and never cleared in this class, so from then on showBottomPlayer
     * and hideBottomPlayer do nothing.
     */
    private boolean hasHide = false;

    protected void disableBottomPlayer() {
        this.hasHide = true;

        // The cast needs layPageBox's parent to be a RelativeLayout, and setting the params back
        // is what applies the new margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layPageBox.getLayoutParams();
        layoutParams.bottomMargin = 0;
        layPageBox.setLayoutParams(layoutParams);
        cv_first.setVisibility(View.GONE);
    }

    private void hideBottomPlayer() {
        if (!hasHide) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layPageBox.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layPageBox.setLayoutParams(layoutParams);
            cv_first.setVisibility(View.GONE);
        }
    }

    private void showBottomPlayer() {
        if (!hasHide) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layPageBox.getLayoutParams();
            // For example, with hasHide false and a non-empty playlist, layPageBox gets a 50 dp
            // bottom margin and the player appears; once hasHide is true, the margin stays 0.
            layoutParams.bottomMargin = ImageUtil.dpToPx(50);
            layPageBox.setLayoutParams(layoutParams);
            cv_first.setVisibility(View.VISIBLE);
        }
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, so the
        // method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void showTopBar() {
        btnTopBack.setVisibility(View.VISIBLE);
        txtTopTitle.setVisibility(View.VISIBLE);
    }

    protected void hideTopBar() {
        btnTopBack.setVisibility(View.GONE);
        txtTopTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plate);


        layTopHeader = (RelativeLayout) this.findViewById(R.id.layTopHeader);
        ViewHelper.setViewLayout(layTopHeader, -1d, 0.075, 0d, 0d, 0d, 0d);
        btnTopBack = (RelativeLayout) this.findViewById(R.id.btnTopBack);
        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        txtTopTitle = (TextView) this.findViewById(R.id.txtTopTitle);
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
        // The background image starts hidden for subclasses to show if needed.
        imgBackGround.setVisibility(View.GONE);
        loadingView = (ProgressBar) this.findViewById(R.id.loadingProgressBar);

        // Runs after layNoNetwork and layBodyBox are found, since it uses both; the screen starts
        // on the body.
        showNoNetwork(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cv_first.unregisterReceiver();
    }

    @Override
    protected void onEventComming(EventMessage event) {
        switch (event.getCode()) {
            // bottom player bar needs updating
            case 400360: {
                Log.d(TAG, "更新底部条");
                // Same check as onResume, so the bar also updates while the activity stays in
                // front.
                if (!PlayList.getInstance().isEmpty()) {
                    showBottomPlayer();
                } else {
                    hideBottomPlayer();
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                goBack();
                // Returning true consumes the key, so super.onKeyDown is skipped.
                result = true;
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so the bar matches the playlist when the activity comes back,
        // not only when the event arrives.
        if (!PlayList.getInstance().isEmpty()) {
            showBottomPlayer();
        } else {
            hideBottomPlayer();
        }
    }
}
