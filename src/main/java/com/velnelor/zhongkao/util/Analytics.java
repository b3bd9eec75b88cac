/*
 * A lazily created singleton whose event methods all hand the event name and their arguments
 * straight to AnalyticsLogger.log. onEventValue passes its key and int value as the two arguments
 * after the event name.
 */
package com.velnelor.zhongkao.util;

import com.velnelor.zhongkao.support.common.AnalyticsLogger;

/**
 * 统计事件：事件名后跟成对的参数名和值，交给AnalyticsLogger上报
 */
public class Analytics {

    private static Analytics instance;

    private Analytics() {
    }

    /**
     * Being synchronized means concurrent first calls still create a single instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void onEvent(String event, Object... params) {
        AnalyticsLogger.getInstance().log(event, params);
    }

    public void onEventValue(String event, String key, int value) {
        AnalyticsLogger.getInstance().log(event, key, value);
    }

    /**
     * logEvent, track and trackEvent behave the same as onEvent.
     */
    public void logEvent(String event, Object... params) {
        AnalyticsLogger.getInstance().log(event, params);
    }

    public void track(String event, Object... params) {
        AnalyticsLogger.getInstance().log(event, params);
    }

    public void trackEvent(String event, Object... params) {
        AnalyticsLogger.getInstance().log(event, params);
    }
}
