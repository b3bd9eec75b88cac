/*
 * Builds the download page's bag lists from local records. albumBags and userBags query stored
 * bags by type, and albumBags keeps a bag only when it holds a finished audio. finishedAudios has
 * two paths: a real bag returns its own finished audios, while the unbagged id returns every
 * finished audio that no user bag holds. unfinishedAudios returns the rest.
 */
package com.velnelor.zhongkao.module.download;

import android.content.Context;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.db.DownloadBagDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载页的集合：专辑的集合（type 1）、用户建的集合（type 0），以及“未收藏”（id -1）：
 * 下载完成、不在任何用户集合里的音频。集合里显示的是下载完成的音频
 */
public class DownloadBags {

    /**
     * The sentinel id that finishedAudios checks to take the unbagged path.
     */
    public static final long UNBAGGED_ID = -1L;
    /**
     * “未收藏”既不是专辑也不是用户的集合：不能改名，删除时同时删除文件
     */
    public static final int UNBAGGED_TYPE = 2;

    public static DownloadBagModel unbagged() {
        // Built fresh on each call rather than read from the bag table.
        DownloadBagModel bag = new DownloadBagModel();
        bag.setId(UNBAGGED_ID);
        bag.setType(UNBAGGED_TYPE);
        bag.setName("未收藏");
        return bag;
    }

    /**
     * 有下载完成音频的专辑集合
     */
    public static List<DownloadBagModel> albumBags(Context context) {
        List<DownloadBagModel> bags = new ArrayList<>();
        for (DownloadBagModel bag : new DownloadBagDao(context).queryBags(1)) {
            // Loads each bag's audios just to test emptiness, so this costs one query per album
            // bag.
            if (!finishedAudios(context, bag).isEmpty()) {
                bags.add(bag);
            }
        }
        return bags;
    }

    public static List<DownloadBagModel> userBags(Context context) {
        return new DownloadBagDao(context).queryBags(0);
    }

    /**
     * 集合里下载完成的音频
     */
    public static List<AudioModel> finishedAudios(Context context, DownloadBagModel bag) {
        AudioDao audioDao = new AudioDao(context);
        List<AudioModel> audios = new ArrayList<>();
        if (bag.getId() == UNBAGGED_ID) {
            // Only user bags (type 0) are gathered here, so an audio held only by an album bag
            // still counts as unbagged.
            Set<Integer> bagged = new HashSet<>();
            for (DownloadBagModel userBag : userBags(context)) {
                for (AudioModel audio : audioDao.queryByBag(userBag.getId())) {
                    bagged.add(audio.getId());
                }
            }
            for (AudioModel audio : audioDao.queryAll()) {
                if (audio.getAndroidDownloadStatus() == 3 && !bagged.contains(audio.getId())) {
                    audio.setDownloadBagBid(UNBAGGED_ID);
                    audios.add(audio);
                }
            }
        } else {
            for (AudioModel audio : audioDao.queryByBag(bag.getId())) {
                if (audio.getAndroidDownloadStatus() == 3) {
                    audios.add(audio);
                }
            }
        }
        return audios;
    }

    /**
     * 没有下载完成的音频（等待、下载中、暂停、出错），先加入的在前
     */
    public static List<AudioModel> unfinishedAudios(Context context) {
        List<AudioModel> audios = new ArrayList<>();
        for (AudioModel audio : new AudioDao(context).queryAll()) {
            // Any status other than 3 lands here; together with the status-3 audios this splits
            // all stored audios in two.
            if (audio.getAndroidDownloadStatus() != 3) {
                audios.add(audio);
            }
        }
        return audios;
    }
}
