/*
 * Activity base for skinnable screens; it keeps the views taking part in skinning in one list, and
 * fragments drop theirs through removeSkinView.
 */
package com.velnelor.skinlibrary.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnelor.skinlibrary.SkinHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持换肤的Activity基类，记录当前界面中的皮肤View
 */
public class SkinBaseActivity extends AppCompatActivity implements SkinHost {

    private final List<View> skinViews = new ArrayList<>();

    /**
     * 移除一个皮肤View（Fragment销毁视图时调用）
     */
    public void removeSkinView(View view) {
        // Removes one matching entry; a view that is not in the list leaves it unchanged.
        skinViews.remove(view);
    }
}
