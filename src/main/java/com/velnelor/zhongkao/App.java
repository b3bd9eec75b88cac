/*
 * Runs once at process start and fills the AppConfig and AppPrefs settings. It also starts the
 * libraries, the call-state listener and the MeBuy download service. The order inside onCreate
 * matters. The context fields come first because initStorage and getProxy read them. initStorage
 * must run before the storage paths it writes are copied into AppPrefs. getProxy creates its cache
 * server lazily on the first call.
 */
package com.velnelor.zhongkao;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velnelor.downloadutils.download.DownloadManager;
import com.velnelor.zhongkao.api.ServerUrls;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.StorageUtil;
import com.velnelor.zhongkao.support.download.mebuy.MeBuyDownloadService;
import com.velnelor.zhongkao.support.player.CallStateListener;

import java.io.File;
import java.util.List;

/**
 * The application: holds the app context and writes the settings that the rest of the code reads
 * but nothing else writes.
 */
public class App extends Application {

    /**
     * Set once in onCreate; AppContext holds the same object under the name that other code reads.
     */
    public static Context appContext;
    public static Context AppContext;
    private static HttpProxyCacheServer proxy;
    public static DownloadManager globalDownloadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initStorage runs, since initStorage reads appContext.
        appContext = getApplicationContext();
        AppContext = appContext;

        AppConfig config = AppConfig.getInstance();
        config.setValue("isonline", false);
        // The server's address is a setting: the resource, or the system property that overrides it.
        ServerUrls.apiBaseUrl = System.getProperty("zhongkao.apiBaseUrl", getString(R.string.api_base_url));
        ServerUrls.webBaseUrl = System.getProperty("zhongkao.webBaseUrl", getString(R.string.web_base_url));

        config.setValue("appid", getString(R.string.app_id));
        try {
            // If the package info cannot be read, the version falls back to "1.0" so that "appver"
            // is never left unset.
            config.setValue("appver", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            config.setValue("appver", "1.0");
        }
        config.setValue("osver", Build.VERSION.RELEASE);
        config.setValue("key_model", Build.MODEL);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        config.setValue("screenwidth", metrics.widthPixels);
        config.setValue("screendensity", metrics.density);
        // Written only when no value is present yet, so a value that is already stored is kept.
        if (config.lookup("ane") == null) {
            config.setValue("ane", true);
        }
        if (config.lookup("has_open_dev") == null) {
            config.setValue("has_open_dev", false);
        }

        // This has to run before the AppPrefs copies below, because it writes gPathpic and
        // gPathCache.
        initStorage();
        globalDownloadManager = DownloadManager.getInstance();

        // The settings gen-2 reads through AppPrefs, with the values above.
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.put("CK_SCREEN_DENSITY", metrics.density);
        prefs.put("CK_SCREEN_WIDTH", metrics.widthPixels);
        prefs.put("CK_PATH_PIC", config.lookup("gPathpic"));
        prefs.put("CK_PATH_CACHE", config.lookup("gPathCache"));
        prefs.put("appver", config.lookup("appver"));
        prefs.put("appid", config.lookup("appid"));

        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AnalyticsLogger.getInstance().init();

        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

        MeBuyDownloadService.startService(this);
    }

    /**
     * Synchronized so that concurrent first calls create a single server; every later call returns
     * that same instance.
     */
    public static synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(AppContext);
        }
        return proxy;
    }

    /**
     * Sets the storage paths: downloads on the first storage root, or on the second one when the
     * user has chosen the SD card; cache, log and pictures in the app's own files.
     */
    public static void initStorage() {
        // Worked example: the roots ["/storage/emulated/0/", "/storage/sdcard1"] give internalRoot
        // "/storage/emulated/0" and sdCardRoot "/storage/sdcard1". With gHasSelectSDCard set to
        // "true", gPathNowDownload becomes "/storage/sdcard1/ZKFB/download/".
        AppConfig config = AppConfig.getInstance();
        List<String> roots = StorageUtil.getStorageRoots();
        // When there are no storage roots, the app's files directory stands in as the internal
        // root.
        String internalRoot = roots.isEmpty() ? appContext.getFilesDir().getAbsolutePath() : trim(roots.get(0));
        // When there is only one root, the SD-card root equals the internal one, so onSdCard below
        // is false and downloads stay internal.
        String sdCardRoot = roots.size() > 1 ? trim(roots.get(1)) : internalRoot;
        boolean onSdCard = "true".equals(config.lookup("gHasSelectSDCard")) && !sdCardRoot.equals(internalRoot);
        String nowRoot = onSdCard ? sdCardRoot : internalRoot;

        config.setValue("gPathInternalDownload", internalRoot + "/ZKFB/download/");
        config.setValue("gPathSDcardDownload", sdCardRoot + "/ZKFB/download/");
        config.setValue("gPathNowDownload", nowRoot + "/ZKFB/download/");
        config.setValue("gPathOldDownload", internalRoot + "/ZKFB/audio/");
        config.setValue("gPathMeBuyInternalDownload", internalRoot + "/ZKFB/mebuy/");
        config.setValue("gPathMeBuySDcardDownload", sdCardRoot + "/ZKFB/mebuy/");
        config.setValue("gPathMeBuyNowDownload", nowRoot + "/ZKFB/mebuy/");

        File files = appContext.getFilesDir();
        config.setValue("gPathCache", mkdirs(new File(files, "cache")));
        config.setValue("gPathLog", mkdirs(new File(files, "log")));
        config.setValue("gPathpic", mkdirs(new File(files, "pic")));
        // Only the directories currently in use are created. The other download paths are recorded
        // but not made here.
        mkdirs(new File(config.lookup("gPathNowDownload")));
        mkdirs(new File(config.lookup("gPathMeBuyNowDownload")));
    }

    /**
     * Strips a single trailing slash, so "/storage/emulated/0/" becomes "/storage/emulated/0" and
     * appending "/ZKFB/..." gives no double slash.
     */
    private static String trim(String root) {
        return root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
    }

    /**
     * The result of mkdirs is ignored, so a directory that already exists is fine; the returned
     * path always ends in "/".
     */
    private static String mkdirs(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
