/*
 * Writes crash stack traces to AnalyticsLogger and, once installed as an uncaught-exception
 * handler and enabled, ends the app after a crash. saveCrashLog is also called directly to record
 * caught exceptions. The shared instance is created lazily by getInstance.
 */
package com.velnelor.zhongkao.support.common;

import android.app.Activity;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    /**
     * uncaughtException does nothing while this is false.
     */
    private static Boolean enabled = false;

    private Thread.UncaughtExceptionHandler defaultHandler = null;

    /**
     * Activities finished one by one before the process is killed.
     */
    private List<Activity> activities = new ArrayList<>();

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Returns true only when ex is non-null. The top trace is written first, then the trace of
     * each cause down the chain, all into one string logged as "crash"/"StackTrace".
     */
    public boolean saveCrashLog(Throwable ex) {
        boolean status = false;
        if (ex != null) {
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String stacktrace = result.toString();
            AnalyticsLogger.getInstance().log("crash", "StackTrace",
                    stacktrace);
            status = true;
        }
        return status;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (enabled) {
            // Falls back to the earlier handler only when nothing was logged, which happens for a
            // null ex.
            if (!saveCrashLog(ex) && defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                try {
                    for (Activity a : activities) {
                        if (a != null) {
                            a.finish();
                        }
                    }
                    // Activities are finished before the process is killed and exit is called.
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
