// Stand-in for the StatsAgent analytics agent, which is not served: the activity and page
// start/end calls are accepted and nothing is recorded or sent anywhere.
package com.stats.agent;

import android.app.Activity;

public class StatsAgent {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
