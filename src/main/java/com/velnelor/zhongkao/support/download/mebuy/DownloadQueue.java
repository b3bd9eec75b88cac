/*
 * First-in first-out list of waiting download tasks; the LinkedList behind it also gives get by
 * index and the id search in contains.
 */
package com.velnelor.zhongkao.support.download.mebuy;

import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 下载任务队列
 */
public class DownloadQueue {

    private Queue<DownloadTask> queue;

    public DownloadQueue() {
        queue = new LinkedList<DownloadTask>();
    }

    public DownloadTask poll() {
        return queue.poll();
    }

    public DownloadTask get(int position) {
        if (position >= size())
            return null;
        return ((LinkedList<DownloadTask>) queue).get(position);
    }

    public void offer(DownloadTask downloadTask) {
        queue.offer(downloadTask);
    }

    /**
     * Matches on model id rather than on DownloadTask.equals, so a model already waiting is found
     * even when passed as another object.
     */
    public boolean contains(MeBuyGoodsDetailModel model) {
        boolean contains = false;
        LinkedList<DownloadTask> list = (LinkedList<DownloadTask>) queue;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getModel().getId() == model.getId()) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public int size() {
        return queue.size();
    }

    /**
     * Uses DownloadTask.equals, which compares models, so a newly built task for the same model
     * removes the queued one.
     */
    public boolean remove(DownloadTask downloadTask) {
        return queue.remove(downloadTask);
    }

    public void clear() {
        queue.clear();
    }
}
