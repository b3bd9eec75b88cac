/*
 * Downloads materials through the app-wide download manager and tracks each active download in
 * running by goods id. download() checks network and urls, records status 2 and starts from url,
 * falling back once to url2 on error. Every status change goes through setStatus, which updates
 * the model, persists it with GoodsDao and posts event 101. Listener callbacks act only while
 * their goods object is still the one in running, so a pause or delete makes later callbacks from
 * the old task do nothing.
 */
package com.velnelor.zhongkao.download.controller;

import android.text.TextUtils;

import com.velnelor.commonutils.NetUtils;
import com.velnelor.downloadutils.download.DownloadInfo;
import com.velnelor.downloadutils.download.DownloadListener;
import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.db.GoodsDao;
import com.velnelor.zhongkao.download.helper.DownloadHelper;
import com.velnelor.zhongkao.download.manager.DownloadManager;
import com.velnelor.zhongkao.download.util.DownloadPathUtils;
import com.velnelor.zhongkao.download.util.MainThread;
import com.velnelor.zhongkao.util.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资料（PDF等）的下载，以及全部下载的暂停。状态记在GoodsDao，并发事件：
 * 100 "id,已下载字节,总字节"（进度），101 "id,状态"（状态变化）
 */
public class DownloadController {

    private static DownloadController instance;

    /**
     * Goods being downloaded, by goods id.
     */
    private final Map<Integer, MaterialGoodsModel> running = new HashMap<>();

    private DownloadController() {
    }

    public static synchronized DownloadController getInstance() {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    /**
     * 下载资料：先用url，失败后用url2
     */
    public synchronized void download(MaterialGoodsModel goods) {
        // A goods id already in running is not started twice.
        if (running.containsKey(goods.getId())) {
            return;
        }
        // No network, or isWifiLimited() true, marks the goods paused (5) and shows the matching
        // toast without starting anything.
        if (!NetUtils.isNetworkConnected() || DownloadHelper.isWifiLimited()) {
            setStatus(goods, 5);
            MainThread.toast(NetUtils.isNetworkConnected() ? DownloadHelper.WIFI_LIMIT_TEXT : "网络不可用，请检查网络");
            return;
        }
        boolean hasUrl = !TextUtils.isEmpty(goods.getUrl());
        // Fails with status 1 only when both urls are empty. An empty url with a non-empty url2
        // starts directly on url2.
        if (!hasUrl && TextUtils.isEmpty(goods.getUrl2())) {
            setStatus(goods, 1);
            return;
        }
        running.put(goods.getId(), goods);
        setStatus(goods, 2);
        // secondUrl is true when starting on url2, so onError will not try another url.
        start(goods, hasUrl ? goods.getUrl() : goods.getUrl2(), !hasUrl);
    }

    /**
     * 暂停，已下载的部分留着续传
     */
    public synchronized void pause(MaterialGoodsModel goods) {
        // The model held in running may be a different object from the one passed in, so both are
        // set to 5. The second through setStatus, which also persists and notifies.
        MaterialGoodsModel model = running.remove(goods.getId());
        App.globalDownloadManager.pauseTask(DownloadPathUtils.getDownloadKey(goods));
        if (model != null) {
            model.setAndroidDownloadstatus(5);
        }
        setStatus(goods, 5);
    }

    /**
     * 删除下载的资料：停止下载，删除文件，记录改为未下载
     */
    public synchronized void delete(MaterialGoodsModel goods) {
        running.remove(goods.getId());
        App.globalDownloadManager.removeTask(DownloadPathUtils.getDownloadKey(goods), true);
        // Files are named "detailName-id.ext" with a ".download" partial beside them. Both names
        // are tried in both folders, and File.delete just returns false where nothing exists.
        String fileName = goods.getDetailName() + "-" + goods.getId();
        AppConfig config = AppConfig.getInstance();
        String[] folders = {config.lookup("gPathMeBuyInternalDownload"), config.lookup("gPathMeBuySDcardDownload")};
        for (String folder : folders) {
            new File(folder, fileName + "." + goods.getExt()).delete();
            new File(folder, fileName + "." + goods.getExt() + ".download").delete();
        }
        // Progress is reset before setStatus so the persisted row shows status 0 with zero sizes.
        goods.setAndroidDownloadedSize(0);
        goods.setAndroidTotalSize(0);
        setStatus(goods, 0);
    }

    /**
     * 暂停全部音频和资料的下载
     */
    public static void pauseAll() {
        DownloadManager.getInstance().pauseAll();
        DownloadController controller = getInstance();
        synchronized (controller) {
            // Iterates over a copy because pause() removes from running during the loop. pause is
            // synchronized on the same object, which Java allows re-entrantly.
            for (MaterialGoodsModel goods : new ArrayList<>(controller.running.values())) {
                controller.pause(goods);
            }
        }
    }

    /**
     * 通知界面下载内容有变化（事件200015）
     */
    public static void notifyChanged() {
        MainThread.post(200015, null);
    }

    private void start(MaterialGoodsModel goods, String url, boolean secondUrl) {
        File file = new File(DownloadPathUtils.getFilePath(goods));
        // The destination path is split into folder and file name for addTask, and the url goes
        // through UrlUtils.toRequestUrl first.
        App.globalDownloadManager.addTask(DownloadPathUtils.getDownloadKey(goods), UrlUtils.toRequestUrl(url),
                file.getParent(), file.getName(), new GoodsListener(goods, secondUrl));
    }

    private void setStatus(MaterialGoodsModel goods, int status) {
        goods.setAndroidDownloadstatus(status);
        new GoodsDao(App.AppContext).update(goods);
        // The event text is "id,status". For example, goods 42 finishing posts "42,3".
        MainThread.post(101, goods.getId() + "," + status);
    }

    private class GoodsListener implements DownloadListener {
        private final MaterialGoodsModel goods;
        private final boolean secondUrl;

        GoodsListener(MaterialGoodsModel goods, boolean secondUrl) {
            this.goods = goods;
            this.secondUrl = secondUrl;
        }

        @Override
        public void onProgress(DownloadInfo info) {
            synchronized (DownloadController.this) {
                // Skips callbacks whose goods object is no longer in running, for example after
                // pause or delete.
                if (running.get(goods.getId()) != goods) {
                    return;
                }
                goods.setAndroidDownloadedSize(info.getDownloadLength());
                goods.setAndroidTotalSize(info.getTotalLength());
                // The first progress callback switches the status to 6 through setStatus, which
                // posts 101. Later ones only persist the sizes. Each one posts 100 as
                // "id,done,total", e.g. "42,1024,4096".
                if (goods.getAndroidDownloadstatus() != 6) {
                    setStatus(goods, 6);
                } else {
                    new GoodsDao(App.AppContext).update(goods);
                }
                MainThread.post(100, goods.getId() + "," + info.getDownloadLength() + "," + info.getTotalLength());
            }
        }

        @Override
        public void onFinish(DownloadInfo info) {
            synchronized (DownloadController.this) {
                if (running.get(goods.getId()) != goods) {
                    return;
                }
                running.remove(goods.getId());
                goods.setAndroidDownloadedSize(info.getDownloadLength());
                goods.setAndroidTotalSize(info.getTotalLength());
                setStatus(goods, 3);
            }
        }

        @Override
        public void onError(DownloadInfo info, Exception e) {
            synchronized (DownloadController.this) {
                if (running.get(goods.getId()) != goods) {
                    return;
                }
                // On a first-url failure with a non-empty url2, the goods stays in running and a
                // new task starts on url2. The new listener then passes the identity check, and
                // the status is not changed here.
                if (!secondUrl && !TextUtils.isEmpty(goods.getUrl2())) {
                    start(goods, goods.getUrl2(), true);
                    return;
                }
                // With no fallback left, the goods leaves running and is marked as error (1).
                running.remove(goods.getId());
                setStatus(goods, 1);
            }
        }
    }
}
