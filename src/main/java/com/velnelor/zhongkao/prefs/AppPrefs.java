/*
 * Stores every non-user value as a string in one multi-process preferences file and converts it
 * back on read using the type of the default passed in, while clientid and gUser are routed to
 * AppConfig instead.
 */
package com.velnelor.zhongkao.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.ServerUrls;
import com.velnelor.zhongkao.config.AppConfig;

/**
 * 键值存储（SharedPreferences）。值以字符串保存，读取时按默认值的类型转换。
 * 登录用户（clientid、gUser）与旧版共用，读写都经过AppConfig。
 */
public class AppPrefs {

    /**
     * The forum page under the server's web base url.
     */
    public static final String DEFAULT_FORUM_URL = ServerUrls.webBaseUrl + "bar_index";

    private static final String PREFS_NAME = "AppPrefs";
    private static final String[] userKeys = new String[]{"clientid", "gUser"};

    private static AppPrefs instance;

    private AppPrefs() {
    }

    /**
     * 播放服务在":remote"进程：每次读写重新取，另一进程写入的值才能读到
     */
    private static SharedPreferences prefs() {
        return App.AppContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public static AppPrefs instance() {
        return getInstance();
    }

    /**
     * 没有值或值不能转换成默认值的类型时返回默认值
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // User keys bypass the preferences file entirely, so reads and writes of them depend only
        // on AppConfig.
        String value = isUserKey(key) ? AppConfig.getInstance().lookup(key) : prefs().getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        // With a null or String default the raw text is returned unconverted.
        if (defaultValue == null || defaultValue instanceof String) {
            return (T) value;
        }
        try {
            if (defaultValue instanceof Integer) {
                // Stored "12" with default 0 gives 12; stored "abc" throws and gives 0.
                return (T) Integer.valueOf(value);
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(value);
            } else if (defaultValue instanceof Boolean) {
                // Boolean.valueOf never throws: only "true", in any case, reads as true, anything
                // else as false.
                return (T) Boolean.valueOf(value);
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(value);
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(value);
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        // Defaults of any other type, such as a Set, always come back unchanged.
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    /**
     * null删除该键
     */
    public void put(String key, Object value) {
        if (isUserKey(key)) {
            AppConfig.getInstance().setValue(key, value);
        } else if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            // String.valueOf gives the text get parses later, e.g. 3.5f becomes "3.5" and true
            // becomes "true".
            prefs().edit().putString(key, String.valueOf(value)).apply();
        }
    }

    private static boolean isUserKey(String key) {
        for (String k : userKeys) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
