/*
 * Resolves color resources through App.AppContext, so it works only after App.onCreate has set
 * that context.
 */
package com.velnelor.skinlibrary.util;

import android.support.v4.content.ContextCompat;

import com.velnelor.zhongkao.App;

/**
 * 颜色资源工具
 */
public class ColorUtil {

    public static int getColor(int resId) {
        return ContextCompat.getColor(App.AppContext, resId);
    }
}
