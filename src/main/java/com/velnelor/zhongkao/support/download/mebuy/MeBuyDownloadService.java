/*
 * Background service that links EventBus messages to MeBuyDownloadManager and drives it with a
 * one-second timer. Events add, pause or resume a model's download, and the finish event opens a
 * chooser for the downloaded PDF. Each start command marks saved downloads paused and restarts the
 * timer, which begins the next queued task whenever none is running. onDestroy cancels the timer,
 * unregisters from EventBus and resets the manager singleton.
 */
package com.velnelor.zhongkao.support.download.mebuy;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;

import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载服务
 */
public class MeBuyDownloadService extends Service {

    public static final String TAG = "MeBuyDownloadService";
    // 轮询下载队列的定时器
    private Timer mTimer;
    // 判断是否正在打开PDF对话框，防止重复打开
    public static boolean canOpenSelectDialog = false;

    // 添加新下载
    private void addTask(MeBuyGoodsDetailModel model) {
        MeBuyDownloadManager.getInstance().enqueue(model);
    }

    // 继续下载
    private void continueTask(MeBuyGoodsDetailModel model) {
        MeBuyDownloadManager.getInstance().resume(model);
    }

    // 打开选择对话框
    private void openDialog(MeBuyGoodsDetailModel model) {
        // Opens nothing unless other code has set canOpenSelectDialog to true; it is cleared
        // before the chooser is built, so repeated 400280 events open it only once.
        if (!canOpenSelectDialog) {
            return;
        }
        try {
            canOpenSelectDialog = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Uses whichever stored copy existingFilePath finds, internal before SD.
            Uri uri = Uri.fromFile(new File(DownloadFiles.existingFilePath(model)));
            intent.setDataAndType(uri, "application/pdf");
            PackageManager pm = getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The outer loop walks a copy so removals from resInfo do not disturb it; each match
            // removes the resInfo entries with exactly that package name.
            List<ResolveInfo> tmpResInfo = new ArrayList<ResolveInfo>();
            tmpResInfo.addAll(resInfo);
            for (int j = 0; j < tmpResInfo.size(); j++) {
                String packageName = tmpResInfo.get(j).activityInfo.packageName;
                if (packageName.contains("com.tencent.mobileqq") ||
                        packageName.contains("com.tencent.minihd.qq") ||
                        packageName.contains("com.tencent.mobileqqi") ||
                        packageName.contains("com.tencent.qq.kddi") ||
                        packageName.contains("com.tencent.qqlite") ||
                        packageName.contains("com.tencent.android.pad") ||
                        packageName.contains("com.tencent.qq") ||
                        packageName.contains("com.tencent.eim") ||
                        packageName.contains("com.tencent.hd.qq") ||
                        packageName.contains("com.tencent.mm") ||
                        packageName.contains("com.immomo.momo")) // 这些包名为qq，wx等一类的，判断并移除
                {
                    for (int i = 0; i < resInfo.size(); i++) {
                        if (resInfo.get(i).activityInfo.packageName.equals(tmpResInfo.get(j).activityInfo.packageName))
                            resInfo.remove(i);
                    }
                }
            }

            // One explicit intent per remaining activity; the first becomes the chooser's main
            // target and the rest go in as extra initial intents.
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                Intent targeted = new Intent(intent);
                targeted.setPackage(resolveInfo.activityInfo.packageName);
                targeted.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                targetedShareIntents.add(targeted);
            }
            // FLAG_ACTIVITY_NEW_TASK is required because the chooser is started from a Service
            // context; 400320 is posted both when filtering leaves no activity and when none can
            // be started.
            if (targetedShareIntents.size() > 0) {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "打开PDF");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[] {}));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooserIntent);
            } else {
                EventPoster.post(400320);
            }
        } catch (ActivityNotFoundException e) {
            EventPoster.post(400320);

        }
    }

    // 暂停下载
    private void pauseTask(MeBuyGoodsDetailModel model) {
        MeBuyDownloadManager.getInstance().pause(model);
    }

    // 开始下载
    private void startDownload() {
        MeBuyDownloadManager.getInstance().startNext();
    }

    /**
     * 开始服务
     * 
     * @param context
     *            执行环境
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, MeBuyDownloadService.class);
        context.startService(intent);
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; the manager's own
     * posts of 400260 and 400280 come back here to pause again or open the chooser, and other
     * codes are ignored.
     */
    @Subscribe
    public void OnEventThread(EventMessage msg) {
        switch (msg.getCode()) {
        case 400250:
            addTask((MeBuyGoodsDetailModel) msg.getPayload());
            break;
        case 400260:
            pauseTask((MeBuyGoodsDetailModel) msg.getPayload());
            break;
        case 400270:
            continueTask((MeBuyGoodsDetailModel) msg.getPayload());
            break;
        case 400280:
            openDialog((MeBuyGoodsDetailModel) msg.getPayload());
            break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // getInstance creates the singleton if absent, then reset drops it, so the next use starts
        // with a new queue and DAO.
        MeBuyDownloadManager.getInstance();
        MeBuyDownloadManager.reset();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent returns 0 without restoring saved state or starting the timer.
        if (intent == null) {
            return 0;
        }
        try {
            MeBuyDownloadManager.getInstance().restoreSaved();
            // Any earlier timer is cancelled so only one poller runs; the new one fires at once
            // and then every 1000 ms, starting the next task only when the queue is non-empty and
            // nothing is downloading. Exceptions during this setup are swallowed.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (MeBuyDownloadManager.getInstance().hasPendingTasks())
                        if (!MeBuyDownloadManager.getInstance().isDownloading()) {
                            startDownload();
                        }
                }
            }, 0, 1000);
        } catch (Exception e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
