/*
 * Common activity setup. It drops saved fragment state before the superclass can restore it, sets
 * the subclass layout, and makes the root view fit system windows on Lollipop and up. It also
 * tints the status and navigation bars from the theme's primary color, and reports resume and
 * pause to StatsAgent.
 */
package com.velnelor.zhongkao.base.activity;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.stats.agent.StatsAgent;
import com.velnelor.skinlibrary.base.SkinBaseActivity;
import com.velnelor.skinlibrary.util.ColorUtil;
import com.velnelor.zhongkao.R;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends SkinBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //移除保存的Fragment状态，避免super.onCreate恢复Fragment
        if (savedInstanceState != null) {
            // With this key removed before super.onCreate, the support library finds no fragments
            // to recreate, so subclasses build them again from scratch.
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // 5.x以上让根布局适配系统窗口
        ViewGroup decorViewGroup = (ViewGroup)findViewById(android.R.id.content);
        // The first child of the content frame is the root of the layout set just above; it can be
        // null if that layout added nothing.
        View rootView = decorViewGroup.getChildAt(0);
        if(null!=rootView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            rootView.setFitsSystemWindows(true);
        }

        applySystemBarColor();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    /**
     * 初始化Layout
     */
    protected abstract int getLayoutId();


    protected void applySystemBarColor(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
            int[] textSizeAttr = new int[]{android.R.attr.color};
            int indexOfAttrTextSize = 0;
            // colorPrimary resolves to a resource whose android:color value is read here, falling
            // back to R.color.colorPrimary when that value is absent.
            TypedArray a = obtainStyledAttributes(typedValue.resourceId, textSizeAttr);
            int color = a.getColor(indexOfAttrTextSize, ColorUtil.getColor(R.color.colorPrimary));
            a.recycle();
            //setStatusBarColor()和setNavigationBarColor();这两个方法在 android21+才有
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(color);
        }
    }
}
