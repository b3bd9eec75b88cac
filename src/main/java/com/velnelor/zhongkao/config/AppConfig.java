/*
 * A process-wide string store for settings that routes each key to one place: the live network
 * type, the "ZKFB" SharedPreferences file for keys in persistentKeys, or the inherited HashMap for
 * all others. setValue turns values into strings before routing them, and lookup reads them back
 * by the same routing. The prefixed methods always use preferences under a "#" prefix, and
 * clearUserData wipes user-related state.
 */
package com.velnelor.zhongkao.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.database.dao.MessageDAO;
import com.velnelor.zhongkao.support.manager.FavoriteManager;
import com.velnelor.zhongkao.support.http.NetworkMonitor;

import java.util.HashMap;

/**
 * Extends the raw HashMap only to hold the in-memory keys; get is overridden so plain map reads
 * follow the same routing as lookup.
 */
public class AppConfig extends HashMap {

    private static AppConfig instance;
    public static int timeoutMillis = 3000;

    // 这些键保存在SharedPreferences中，其余键只保存在内存中
    private static final String[] persistentKeys = new String[]{
            "clientid",              // 用户登录号
            "ane",                   // 启用ANE功能

            "gUser",                 // 登录用户
            "gNowAudio",             // 当前正在播放的音频
            "gDownloadWifiLimit",    // 下载wifi限制
            "gPlayMode",             // 当前播放模式
            "gPreUpdateTime",        // 上次检查更新时间

            "AchieveLevel",          // 当前等级
            "has_open_dev", //启动过一次应用进入sdcard目录的标志
            "gIsChangeGrade",//是否修改了初高中
            "isOpenOnlineWelcome",//开启在线启动图
            "has_audio_in_list",//音频列表是否包含音频
            "gMeBuyItem",//我购买的频道id
            "gHasSelectSDCard",//打开了sdcard的提示对话框
            "gDialogShowDay", //截止今天是否弹过升级对话框
            "gShowTimes", // 今天弹过几次
            "gshowredpackagedate",//邀请码红包
            "gIsThePhoneHasAccount",//当前手机号是否注册账号
            "gIsNewID",//该设备是否已入库
            "gHasShowInviteCodeDialog",//当前启动过程有没有显示过获取邀请码对话框
            "gshowinviteentrancedialogdate",//显示获取邀请码对话框

            "KEY_IS_OPEN_READING", //初中是否开通背读
            "KEY_READING_CONFIG", //初中背读配置信息
            "signsum",//签到总数
            "CK_LAST_SHOW_COMMONNETDIALOG_TIME", //上一次显示网络提示对话框的时间
            "CK_LAST_SHOW_UPDATEGKFB_DIALOG_TIME",//上次显示升级对话框的时间
            


    };

    private static final String[] channelNames = new String[] {   //需要做标识的渠道名 vivo，安智 小米
        "vivo",
            "anzhi",
            "xm"
    };

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }


    /**
     * Returns null when the key has never been written or was removed by writing null.
     */
    private String readPref(String key) {
        SharedPreferences pref = App.appContext.getSharedPreferences("ZKFB", Context.MODE_MULTI_PROCESS);
        String result = pref.getString(key, null);
        return result;
    }

    /**
     * value must be a String or null, which setValue guarantees; putString with null removes the
     * key, and commit writes before returning.
     */
    private void writePref(String key, Object value) {
        SharedPreferences.Editor editor = App.appContext.getSharedPreferences("ZKFB", Context.MODE_PRIVATE).edit();
        editor.putString(key, (String) value);
        editor.commit();
    }

    @Override
    public Object get(Object key) {
        return lookup(key);
    }

    public String lookup(Object key) {

        // network_type is answered live from a new NetworkMonitor on every call and is never
        // stored.
        if (key == "network_type") {
            NetworkMonitor networkMonitor = new NetworkMonitor(App.appContext);
            return networkMonitor.getNetworkType();

        }

        for (String k : persistentKeys) {
            if (k.equals(key))
                return readPref((String)key);
        }

        return (String) super.get(key);
    }

    /**
     * Reads the preference "#"+key, so "abc" is stored as "#abc"; these entries cannot collide
     * with persistentKeys, none of which starts with "#", and are not checked against that list.
     */
    public String getPrefixedValue(String key)
    {
        return readPref("#" + key);
    }

    /**
     * Booleans become "true"/"false", other objects their toString(), and null stays null;
     * setValue("gPlayMode", 2) stores "2" in preferences, while setValue("foo", true) keeps "true"
     * in memory only.
     */
    public void setValue(String key, Object obj) {
        synchronized (this) {
            String value = null;
            if (obj instanceof Boolean) {
                boolean b = (Boolean)obj;
                value = b ? "true" : "false";
            } else if (null != obj) {
                value = obj.toString();
            }
            for (String k : persistentKeys) {
                if (k.equals(key)) {
                    writePref(key, value);
                    return;
                }
            }
            if (value==null) {
                put(key, null);
            } else {
                put(key, "" + value);
            }
        }
    }

    public void setPrefixedValue(String key, String value)
    {
        writePref("#" + key, value);
    }

    /**
     * Returns true whenever the system reports any active network, without checking that it is
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
            return false;
        else
            return true;
    }


    /**
     * Resets FavoriteManager, removes eight persistent keys from preferences (settings such as
     * gPlayMode and ane survive), then clears stored messages through MessageDAO.
     */
    public void clearUserData()
    {
        FavoriteManager.resetInstance();

        setValue("gUser", null);
        setValue("clientid", null);
        setValue("AchieveLevel", null);
        setValue("gDialogShowDay", null);
        setValue("gShowTimes", null);
        setValue("gshowredpackagedate", null);
        setValue("gshowinviteentrancedialogdate", null);
        setValue("CK_LAST_SHOW_UPDATEGKFB_DIALOG_TIME", null);

        MessageDAO mdao = new MessageDAO();
        mdao.clearMessages();
    }
}
