/*
 * Provides the reader screen frame that subclasses share. initUI inflates activity_reader, makes
 * the status and navigation bars translucent on KitKat and later, pushes the header below the
 * status bar and lifts the seek bar above the navigation bar, then binds the header buttons, body
 * and no-network views into protected fields. The header back button and the hardware back key
 * both go through goBack, and tapping the no-network panel calls loadData, so subclasses change
 * behaviour by overriding those two hooks. Static helpers measure the navigation bar as the real
 * display height minus the usable height.
 */
package com.velnelor.zhongkao.activity.base;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.support.common.ViewHelper;

import java.lang.reflect.Method;

/**
 * [View框架]<br/>
 */
public abstract class BaseReaderActivity extends BaseActivity {

    private static final String TAG = "BasePlateActivity";

    protected ImageView imgBackGround;
    protected RelativeLayout layTopHeader;
    protected View statusbar;
    protected TextView txtTopTitle;
    protected RelativeLayout btnTopBack;
    protected View rightBtn1,rightBtn2,rightBtn3;
    protected ImageView imgRightBtn1,imgRightBtn2,imgRightBtn3;
    protected FrameLayout layPageBox;
    protected RelativeLayout layBodyBox;
    protected LinearLayout layNoNetwork;
    protected SeekBar seekBar;
    protected ProgressBar loadingView;

    //底部导航栏高度
    protected int nBarHeight = 0;
    protected LinearLayout sbLayout;
    /**
     * 获取状态栏高度
     *
     */
    protected int getStatusBarHeight() {
        // Falls back to 0 when the platform has no status_bar_height dimension, so the header
        // margin and the status bar view then take no space.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * get bottom status bar height
     */
    public static int getBottomStatusHeight(Context context) {
        // A real height of 0 means the reflective lookup failed; returning 0 here keeps the result
        // from going negative by subtracting the usable height from nothing.
        int totalHeight = getRealScreenHeight(context);
        if (totalHeight == 0) {
            return 0;
        }

        int contentHeight = getScreenHeight(context);

        // Example: a real height of 1920 and a usable height of 1794 give a 126-pixel navigation
        // bar; with no navigation bar both heights match and the result is 0.
        return totalHeight - contentHeight;
    }


    /**
     * get the screen height
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // These metrics leave out system decorations such as the navigation bar, which is the part
        // getBottomStatusHeight subtracts.
        return dm.heightPixels;
    }

    /**
     * get the real screen height, including the navigation bar
     */
    public static int getRealScreenHeight(Context context) {
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // Display.getRealMetrics is reached by reflection. Any exception, such as the method
            // not existing on the running platform, is printed and leaves realHeight at 0.
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initUI() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flags are added before setContentView so the layout draws behind the
            // status and navigation bars; the margins set below then keep the header and seek bar
            // clear of them.
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent navigation bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_reader);
        layTopHeader = (RelativeLayout) findViewById(R.id.layTopHeader);
        statusbar = (View)findViewById(R.id.status_bar);
        // Header sizing is passed to ViewHelper with these ratios before its top margin is
        // overwritten below.
        ViewHelper.setViewLayout(layTopHeader, Double.valueOf(-1.00), 0.075, 0.0, 0.0, 0.0, 0.0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //返回键位置下移状态栏高度
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layTopHeader.getLayoutParams();
            // The same status bar height is used for the header's top margin and for the
            // placeholder view's height, so the header sits directly under the filled status bar
            // area.
            lp.setMargins(0, getStatusBarHeight(), 0, 0);
            layTopHeader.setLayoutParams(lp);
            //设置状态栏位置
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusbar.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.height = getStatusBarHeight();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            statusbar.setLayoutParams(params);
        }

        rightBtn1 = findViewById(R.id.btnTopRightBtnIcon);
        rightBtn2 = findViewById(R.id.btnTopRightBtnIcon2);
        rightBtn3 = findViewById(R.id.btnTopRightBtnIcon3);
        imgRightBtn1 = (ImageView)findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1);
        imgRightBtn2 = (ImageView)findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2);
        imgRightBtn3 = (ImageView)findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn3);


        seekBar = (SeekBar)findViewById(R.id.sbPlay);

        // Measured once here; the reader subclass reuses this value on rotation and measures again
        // only if it is still 0.
        nBarHeight = getBottomStatusHeight(this);

        sbLayout = (LinearLayout)findViewById(R.id.layout_seekbar);
        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) sbLayout.getLayoutParams();
        // A bottom margin equal to the navigation bar height keeps the seek bar above the
        // translucent navigation bar in portrait.
        lp3.setMargins(0, 0, 0, nBarHeight);

        sbLayout.setLayoutParams(lp3);

        btnTopBack = (RelativeLayout) findViewById(R.id.btnTopBack);
        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        txtTopTitle = (TextView) findViewById(R.id.txtTopTitle);

        layPageBox = (FrameLayout) findViewById(R.id.layPageBox);

        layBodyBox = (RelativeLayout) findViewById(R.id.layBodyBox);

        layNoNetwork = (LinearLayout) findViewById(R.id.layNoNetwork);
        // Tapping the no-network panel retries through loadData, which does nothing unless a
        // subclass overrides it.
        layNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        imgBackGround = (ImageView) findViewById(R.id.imgBackGround);
        imgBackGround.setVisibility(View.GONE);

        loadingView = (ProgressBar) findViewById(R.id.loadingProgressBar);

        // The screen starts with the body visible and the no-network panel hidden.
        showNoNetwork(false);
    }

    /**
     * 事件处理
     */
    @Override
    protected void onEventComming(EventMessage event) {
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    /**
     * 显示或隐藏无网络状态显示
     */
    protected void showNoNetwork(boolean isShow) {
        // The no-network panel and the body box are always set to opposite visibility, so exactly
        // one of them is shown.
        if (isShow) {
            layNoNetwork.setVisibility(View.VISIBLE);
            layBodyBox.setVisibility(View.GONE);
        } else {
            layNoNetwork.setVisibility(View.GONE);
            layBodyBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key and routing it through goBack makes the hardware key behave like
        // the header back button, including any subclass override.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回事件，由各个Activity自行实现
     */
    protected void goBack() {
        // By default this just closes the activity.
        this.finish();
    }

    protected void hideHeader() {
        // Hides only the back button and the title; the header container and the right-hand
        // buttons keep their visibility.
        btnTopBack.setVisibility(View.GONE);
        txtTopTitle.setVisibility(View.GONE);
    }

    protected void showHeader() {
        btnTopBack.setVisibility(View.VISIBLE);
        txtTopTitle.setVisibility(View.VISIBLE);
    }
}
