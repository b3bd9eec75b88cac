/*
 * Starts the app's screens with explicit Intents: each method names the target activity, puts its
 * arguments into extras under fixed keys and starts it from the given activity. openStore is a
 * second name for openPage and openShop for openUrl, and openAdPage chooses among the other
 * methods by an ad's action code. Arguments go into the extras as given; only openAdPage and
 * openMainPage test them first.
 */
package com.velnelor.zhongkao.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.album.material.detail.NewMaterialDetailActivity;
import com.velnelor.zhongkao.module.album.subject.albumlist.SubjectAlbumListActivity;
import com.velnelor.zhongkao.module.anchor.fansparty.FansPartyActivity;
import com.velnelor.zhongkao.module.assess.AssessActivity;
import com.velnelor.zhongkao.module.campaign.invite.InviteActivity;
import com.velnelor.zhongkao.module.campaign.shoppage.ShopPageActivity;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.module.youzan.YouzanActivity;

/**
 * 页面跳转：各页面需要的参数放进Intent
 */
public class IntentNavigator {

    /**
     * 专辑详情，参数album_id
     */
    public static void openAlbum(Activity activity, int albumId) {
        Intent intent = new Intent(activity, NewAlbumActivity.class);
        intent.putExtra("album_id", albumId);
        activity.startActivity(intent);
    }

    /**
     * 资料详情，参数material_id
     */
    public static void openMaterial(Activity activity, int materialId) {
        Intent intent = new Intent(activity, NewMaterialDetailActivity.class);
        intent.putExtra("material_id", materialId);
        activity.startActivity(intent);
    }

    /**
     * 测评页面
     */
    public static void openAssess(Activity activity, int assessId, String title, String url) {
        Intent intent = new Intent(activity, AssessActivity.class);
        intent.putExtra("assess_id", assessId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 专题（系列）的专辑列表
     */
    public static void openSeries(Activity activity, int subjectId) {
        Intent intent = new Intent(activity, SubjectAlbumListActivity.class);
        intent.putExtra("subject_id", subjectId);
        activity.startActivity(intent);
    }

    /**
     * 播放页，参数audio_id；autoPlay为true时进入即播放
     */
    public static void openPlayer(Activity activity, int audioId, boolean... autoPlay) {
        Intent intent = new Intent(activity, LyricActivity.class);
        intent.putExtra("audio_id", audioId);
        // autoPlay is optional: with no value the extra is false, otherwise only its first value
        // counts, so openPlayer(a, 7) sends autoplay=false and openPlayer(a, 7, true, false) sends
        // true.
        intent.putExtra("autoplay", autoPlay.length > 0 && autoPlay[0]);
        activity.startActivity(intent);
    }

    public static void openFansParty(Activity activity) {
        activity.startActivity(new Intent(activity, FansPartyActivity.class));
    }

    /**
     * 头像框页上主播的图标：打开该主播的粉丝会，参数anchorid
     */
    public static void openFansCircle(Activity activity, int anchorId) {
        // Opens the same activity as openFansParty, but with anchorid set, which openFansParty
        // never puts in.
        Intent intent = new Intent(activity, FansPartyActivity.class);
        intent.putExtra("anchorid", anchorId);
        activity.startActivity(intent);
    }

    /**
     * 学习小站页面，url为空时由页面打开首页
     */
    public static void openPage(Activity activity, String url) {
        Intent intent = new Intent(activity, ShopPageActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void openStore(Activity activity, String url) {
        // A second name for openPage, so it opens ShopPageActivity, not YouzanActivity.
        openPage(activity, url);
    }

    /**
     * 有赞商店页面，url为空时由页面打开店铺首页
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, YouzanActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void openShop(Activity activity, String url) {
        // A second name for openUrl, so it opens YouzanActivity.
        openUrl(activity, url);
    }

    /**
     * 回到主页面
     */
    public static void openMainPage(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is kept: the
        // activities above it are finished, and that instance receives this Intent instead of a
        // new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null bundle is skipped, so the main page gets no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * 音频广告点击（与旧版播放页相同）：0打开专辑，2打开链接（browser为1时用系统浏览器），9/19打开邀请有礼；其余类型不处理
     */
    public static void openAdPage(Activity activity, int action, int albumId, String url, int browser, int paramType) {
        switch (action) {
            case 0:
                // An album id of 0 or below starts nothing.
                if (albumId > 0) {
                    openAlbum(activity, albumId);
                }
                break;
            case 2:
                // A browser value of 1 hands the url to whatever app handles ACTION_VIEW, 0 opens
                // it inside YouzanActivity, and any other value starts nothing.
                if (browser == 1) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (browser == 0) {
                    openUrl(activity, url);
                }
                break;
            case 9:
            case 19:
                // Both action codes start InviteActivity with no extras; albumId, url and browser
                // are not used here.
                activity.startActivity(new Intent(activity, InviteActivity.class));
                break;
            default:
                break;
        }
    }
}
