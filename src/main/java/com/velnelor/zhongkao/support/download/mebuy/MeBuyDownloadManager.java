/*
 * Singleton that runs goods downloads one at a time from a DownloadQueue, persists each model's
 * status through the DAO, and posts events for the UI and MeBuyDownloadService. enqueue and resume
 * add tasks, and startNext moves the queue head into currentTask and executes it. The shared
 * listener clears currentTask when a task ends so the next can start. pause and restart stop the
 * running task by setting its cancel flag; the resulting PauseException comes back through
 * onError, where the paused flag picks the status and event that follow.
 */
package com.velnelor.zhongkao.support.download.mebuy;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.database.dao.MeBuyDownloadDAO;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.download.FileAlreadyExistException;
import com.velnelor.zhongkao.support.download.NoMemoryException;
import com.velnelor.zhongkao.support.download.PauseException;
import com.velnelor.zhongkao.support.download.WifiLimitException;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.net.SocketTimeoutException;
import java.util.List;

/**
 * 下载管理
 */
public class MeBuyDownloadManager {

    /**
     * These statics are created together only in getInstance when instance is null; reset drops
     * just the instance, so the next getInstance builds a new queue and DAO and earlier queued
     * tasks are gone.
     */
    private static MeBuyDownloadManager instance;
    private static Context appContext;
    private static MeBuyDownloadDAO dao;

    private static DownloadQueue taskQueue;

    /**
     * 当前下载任务.
     */
    private DownloadTask currentTask;
    
    /**
     * 暂停标记
     */
    private boolean paused = false;
    
    /**
     * One listener is shared by every task the manager builds, retries included.
     */
    private DownloadListener listener = new DownloadListener() {

        @Override
        public void onProgress(DownloadTask task) {
            // Posts 400300 only while some task is current, so progress from a task already paused
            // or restarted is not forwarded.
            if (currentTask != null) {
                EventPoster.postWithData(400300, task.getModel());
            }
        }

        @Override
        public void onError(DownloadTask task, Throwable e) {
            Log.d("MeBuyDownloadManager", "错误" + e);
            // currentTask is left as pause or restart set it. With paused false this is an
            // ordinary pause (status 5, event 400260); restart sets paused true, giving status 0
            // and event 400290.
            if (e != null && e instanceof PauseException) {

                if (!paused) {
                    task.getModel().setAndroidDownloadstatus(5);
                    saveToDao(task.getModel());
                    EventPoster.postWithData(400260, task.getModel());
                } else {
                    task.getModel().setAndroidDownloadstatus(0);
                    saveToDao(task.getModel());
                    EventPoster.postWithData(400290, task.getModel());
                }
            } else if (e != null && e instanceof FileAlreadyExistException) {
                currentTask = null;
                task.getModel().setAndroidDownloadstatus(3);
                saveToDao(task.getModel());
                EventPoster.postWithData(400280, task.getModel());
            } else {
                if (e instanceof NoMemoryException) {
                    new MessageToast("手机空间不足，请清理后再试", Toast.LENGTH_SHORT).show();
                    currentTask = null;
                    task.getModel().setAndroidDownloadstatus(5);
                    saveToDao(task.getModel());
                    EventPoster.postWithData(400260, task.getModel());
                } else if (e instanceof WifiLimitException) {
                    currentTask = null;
                    task.getModel().setAndroidDownloadstatus(5);
                    saveToDao(task.getModel());
                    EventPoster.postWithData(400310, task.getModel());
                }else if (e instanceof NetworkErrorException) {
                    // size_error comes only from finishDownload's length check and is not retried;
                    // other messages such as net_download, net_copy or expect206 show the
                    // no-network toast and pause the model.
                    if (e.getMessage().equals("size_error")) {
                        currentTask = null;
                        task.getModel().setAndroidDownloadstatus(1);
                        saveToDao(task.getModel());
                        EventPoster.postWithData(400290, task.getModel());
                    } else {
                        new MessageToast(appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        currentTask = null;
                        task.getModel().setAndroidDownloadstatus(5);
                        saveToDao(task.getModel());
                        EventPoster.postWithData(400260, task.getModel());
                    }
                } else if (e instanceof SocketTimeoutException) {
                    currentTask = null;
                    task.getModel().setAndroidDownloadstatus(1);
                    saveToDao(task.getModel());
                    EventPoster.postWithData(400290, task.getModel());
                } else if (task.getRetryCount() < 3) {
                    retry(task);
                } else {
                    currentTask = null;
                    task.getModel().setAndroidDownloadstatus(1);
                    saveToDao(task.getModel());
                    EventPoster.postWithData(400290, task.getModel());
                }
            }

        }

        @Override
        public void onComplete(DownloadTask task) {
            // finishDownload has already set status 3, so this save persists it.
            currentTask = null;
            saveToDao(task.getModel());
            EventPoster.postWithData(400280, task.getModel());
        }

        @Override
        public void onStart(DownloadTask task) {
            Log.d("MeBuyDownloadManager", "准备下载");
        }
    };

    /**
     * The new task joins the tail of the queue, so other waiting downloads run first; clearing
     * currentTask lets the service timer start the next task.
     */
    private void retry(DownloadTask task) {
        currentTask = null;
        DownloadTask retryTask = new DownloadTask(appContext, task.getModel(), listener);
        retryTask.setRetryCount(task.getRetryCount() + 1);
        taskQueue.offer(retryTask);
    }

    private MeBuyDownloadManager() {
    }

    public static void reset() {
        instance = null;
    }

    public static MeBuyDownloadManager getInstance() {
        if (instance == null) {
            instance = new MeBuyDownloadManager();
            appContext = App.appContext;
            dao = new MeBuyDownloadDAO();
            taskQueue = new DownloadQueue();
        }

        return instance;
    }

    /**
     * Resets a model to status 0 with zero sizes. If it is the running task, paused is set first
     * so its later PauseException yields status 0 rather than 5; this check matches by id while
     * the cancel below uses equals.
     */
    public void restart(MeBuyGoodsDetailModel e) {
    	if (currentTask!=null && e.getId()==currentTask.getModel().getId()) {
    		paused=true;
		}
    	if (currentTask != null && e.equals(currentTask.getModel())) {
            currentTask.onCancelled();
            e.setAndroidDownloadstatus(5);
            saveToDao(e);
            currentTask = null;
        } else {
            e.setAndroidDownloadstatus(5);
            saveToDao(e);
        }
        // A fresh task equal by model removes the waiting one from the queue.
        taskQueue.remove(new DownloadTask(appContext, e, listener));
        e.setAndroidDownloadstatus(0);
        e.setAndroidDownloadedSize(0);
        e.setAndroidTotalSize(0);
        saveToDao(e);

    }

    public boolean isDownloading() {
        return currentTask != null;
    }

    /**
     * 添加记录队列
     */
    public void enqueue(MeBuyGoodsDetailModel e) {
        // Skips a model whose id is already waiting; the running task has left the queue, so its
        // model can be queued again.
        if (!taskQueue.contains(e)) {
            taskQueue.offer(new DownloadTask(appContext, e, listener));
            saveToDao(e);
        }
    }

    public void saveToDao(MeBuyGoodsDetailModel e) {
        dao.updateProgress(e);
    }

    public void pause(MeBuyGoodsDetailModel e) {
    	// Cleared so the stopped task's PauseException reports an ordinary pause.
    	paused = false;
    	if (currentTask != null && e.equals(currentTask.getModel())) {
    		currentTask.onCancelled();
    		e.setAndroidDownloadstatus(5);
    		saveToDao(e);
    		currentTask = null;
    	} else {
    		e.setAndroidDownloadstatus(5);
    		saveToDao(e);
    		// A waiting task leaves the queue, or the timer would still start it.
    		taskQueue.remove(new DownloadTask(appContext, e, listener));
    	}
    	} 
    public boolean hasPendingTasks() {
        return taskQueue != null && taskQueue.size() > 0;
    }

    public void pauseAll() {
        // Each queued model is marked status 5, saved and announced with 400260 before the queue
        // is cleared; the running task is then stopped through pause.
        for (int i = 0; i < taskQueue.size(); i++) {
            taskQueue.get(i).getModel().setAndroidDownloadstatus(5);
            saveToDao(taskQueue.get(i).getModel());
            EventPoster.postWithData(400260, taskQueue.get(i).getModel());
        }
        taskQueue.clear();
        if (isDownloading()) {
            pause(currentTask.getModel());
        }
    }

    public void resume(MeBuyGoodsDetailModel e) {
        enqueue(e);
    }

    public void startNext() {
        // Does nothing while a task runs. The queue must be non-empty, since poll returns null on
        // an empty queue; the service timer checks hasPendingTasks first.
        if (currentTask == null) {
            currentTask = taskQueue.poll();
            currentTask.execute();
        }
    }

    public void restoreSaved() {
        // Marks every stored download status 5 without queuing any; the service calls this on each
        // start command.
        if (dao != null) {
            List<MeBuyGoodsDetailModel> list = dao.getAllDownloads();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setAndroidDownloadstatus(5);
                    saveToDao(list.get(i));
                }
            }
        }
    }
}
