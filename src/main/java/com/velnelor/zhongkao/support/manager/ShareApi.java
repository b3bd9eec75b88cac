/*
 * Starts MeYouzanActivity from the given context, passing url and refer unchanged as the "url" and
 * "refer" extras.
 */
package com.velnelor.zhongkao.support.manager;

import android.content.Context;
import android.content.Intent;

import com.velnelor.zhongkao.activity.me.MeYouzanActivity;

/**
 * 打开商城（有赞页面）
 */
public class ShareApi {

    /**
     * url为空时MeYouzanActivity改用配置里的gRemoteYouzan
     */
    public static void openShop(Context context, String refer, String url) {
        Intent intent = new Intent(context, MeYouzanActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("refer", refer);
        context.startActivity(intent);
    }
}
