/*
 * Pauses downloads when connectivity changes to a state where downloading should stop. That means
 * no network at all, or mobile data while the stored "gDownloadWifiLimit" preference is on. Before
 * Lollipop it reads the Wi-Fi and mobile NetworkInfo separately. From Lollipop on, it collects the
 * type names of all networks and asks NetUtils whether any connection exists. Each pausing path
 * runs the same sequence: load all audio records from AudioDao, set status 5 on those
 * DownloadHelper reports as downloading, then call DownloadController.pauseAll and notifyChanged.
 */
package com.velnelor.zhongkao.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.velnelor.commonutils.NetUtils;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.download.controller.DownloadController;
import com.velnelor.zhongkao.download.helper.DownloadHelper;
import com.velnelor.zhongkao.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络连接监听
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The per-type getNetworkInfo(int) used on this path is the older platform API. The
        // Network-based lookup below replaces it on newer releases.
        if ((Build.VERSION.SDK_INT) < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mWifi = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // wifi and wap at the same time
            if (mWifi.isConnected() && mobNetInfo != null && mobNetInfo.isConnected()) {
            }
            // only wifi
            else if (mWifi.isConnected() && !(mobNetInfo != null && mobNetInfo.isConnected())) {
            }
            // only wap
            else if (!mWifi.isConnected() && (mobNetInfo != null && mobNetInfo.isConnected())) {
                // Mobile data without Wi-Fi pauses only when the user has limited downloads to
                // Wi-Fi. The preference defaults to false, so an unset value leaves downloads
                // running.
                boolean gDownloadWifiLimit = AppPrefs.getInstance().get("gDownloadWifiLimit", false);
                if (gDownloadWifiLimit) {

                    AudioDao mAudioDao;
                    mAudioDao = new AudioDao(context);
                    List<AudioModel> mAudios = mAudioDao.queryAll();

                    // For each record reported as downloading, the inner loop finds the first list
                    // element equal to it and sets status 5 on that element. Since the outer item
                    // is itself in the list, this updates that item, or an earlier equal one if
                    // the list holds duplicates.
                    for (AudioModel audio : mAudios) {
                        if (DownloadHelper.isDownloading(context, audio)) {
                            for (int i = 0; i < mAudios.size(); i++) {
                                if (mAudios.get(i).equals(audio)) {
                                    mAudios.get(i).setAndroidDownloadStatus(5);
                                    break;
                                }
                            }
                        }
                    }
                    // pauseAll and notifyChanged run once after the loop, even when queryAll
                    // returned no records or none was downloading.
                    DownloadController.pauseAll();
                    DownloadController.notifyChanged();
                }

            }
            // none
            else {
                // With neither Wi-Fi nor mobile connected, downloads pause whatever the Wi-Fi-only
                // preference says.
                AudioDao mAudioDao;
                mAudioDao = new AudioDao(context);
                List<AudioModel> mAudios = mAudioDao.queryAll();

                for (AudioModel audio : mAudios) {
                    if (DownloadHelper.isDownloading(context, audio)) {
                        for (int i = 0; i < mAudios.size(); i++) {
                            if (mAudios.get(i).equals(audio)) {
                                mAudios.get(i).setAndroidDownloadStatus(5);
                                break;
                            }
                        }
                    }
                }
                DownloadController.pauseAll();
                DownloadController.notifyChanged();
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            List<String> typeList = new ArrayList<String>();
            // Networks whose getNetworkInfo returns null are skipped, so only networks with info
            // contribute a type name.
            for (int i = 0; i < networks.length; i++) {
                //获取ConnectivityManager对象对应的NetworkInfo对象
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                if (networkInfo != null) {
                    typeList.add(networkInfo.getTypeName());
                }
            }
            // Any network whose type name is "MOBILE" is enough here. Downloads then pause only if
            // the Wi-Fi-only preference is on and NetUtils still reports a connection.
            if (typeList.contains("MOBILE") && AppPrefs.getInstance().get("gDownloadWifiLimit", false)) {
                if (NetUtils.isNetworkConnected()) {

                    AudioDao mAudioDao;
                    mAudioDao = new AudioDao(context);
                    List<AudioModel> mAudios = mAudioDao.queryAll();

                    for (AudioModel audio : mAudios) {
                        if (DownloadHelper.isDownloading(context, audio)) {
                            for (int i = 0; i < mAudios.size(); i++) {
                                if (mAudios.get(i).equals(audio)) {
                                    mAudios.get(i).setAndroidDownloadStatus(5);
                                    break;
                                }
                            }
                        }
                    }
                    DownloadController.pauseAll();
                    DownloadController.notifyChanged();
                }
            } else {
                // In all other cases downloads pause only when NetUtils reports no connection at
                // all. Regaining a network does not resume anything in this receiver.
                if (!NetUtils.isNetworkConnected()) {

                    AudioDao mAudioDao;
                    mAudioDao = new AudioDao(context);
                    List<AudioModel> mAudios = mAudioDao.queryAll();

                    for (AudioModel audio : mAudios) {
                        if (DownloadHelper.isDownloading(context, audio)) {
                            for (int i = 0; i < mAudios.size(); i++) {
                                if (mAudios.get(i).equals(audio)) {
                                    mAudios.get(i).setAndroidDownloadStatus(5);
                                    break;
                                }
                            }
                        }
                    }
                    DownloadController.pauseAll();
                    DownloadController.notifyChanged();
                }
            }

        }
    }
}
