package com.velnelor.zhongkao.gen2.album;

import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.gen2.Gen2;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.module.youzan.YouzanActivity;
import com.velnelor.zhongkao.play.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.LibraryRoutes;

@RunWith(AppTestRunner.class)
public class NewAlbumTest {

    static NewAlbumActivity open(int albumId) {
        NewAlbumActivity album = Gen2.open(NewAlbumActivity.class, "album_id", albumId);
        Screens.until(() -> Screens.text(album).contains("节目"));
        return album;
    }

    @After
    public void tearDown() {
        Gen2.unbindPlayer();
    }

    @Test
    public void aFreeAlbumShowsItsInfoAndPlaysATappedAudio() {
        Gen2.bindPlayer();
        NewAlbumActivity album = open(1);
        assertTrue(Screens.text(album).contains("中考数学名师精讲\n主播：\n王老师"));
        assertTrue(Screens.text(album).contains("1\n一次函数\n"));

        tap(album, "二次函数");
        Screens.until(() -> Gen2.player().isPlaying());
        assertEquals("二次函数", Gen2.player().getCurrentAudio().getName());
        assertTrue(album.findViewById(R.id.view_widgetmusicbar_layout).isShown());
    }

    @Test
    public void theStarSubscribesAndUnsubscribes() {
        NewAlbumActivity album = open(1);
        album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        Screens.until(() -> !LibraryRoutes.subscribed(Gen2.UID).contains(1));
        album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        Screens.until(() -> LibraryRoutes.subscribed(Gen2.UID).contains(1));
    }

    @Test
    public void anAlbumThatAllowsItDownloadsAllAudios() {
        NewAlbumActivity album = open(3);
        album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2).performClick();
        tapInDialog("下载");
        assertEquals("2个音频已加入下载列表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareUnlocksTheBatchDownload() {
        NewAlbumActivity album = open(1);
        album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2).performClick();
        tapInDialog("QQ空间");
        Screens.idle(java.time.Duration.ofMillis(100));
        tapInDialog("下载");
        assertEquals("2个音频已加入下载列表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidAlbumStaysLockedAndOffersToBuy() {
        NewAlbumActivity album = open(2);
        assertTrue(album.findViewById(R.id.view_album_audio_header_bottomBuyBar).isShown());
        assertTrue(Screens.text(album).contains("19.90"));
        assertTrue(Screens.text(album).contains("试听：测量平均速度\n试听"));

        tap(album, "测量密度");
        assertTrue(Taps.dialogText().contains("19.90"));
        tapInDialog("立即购买");
        Intent shop = Screens.nextIntent();
        assertEquals(YouzanActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("url").endsWith("web/shop?goods=2"));
    }

    @Test
    public void theTrialAudioPlaysOnTheLyricScreen() {
        Gen2.bindPlayer();
        NewAlbumActivity album = open(2);
        album.findViewById(R.id.btn_album_audio_header_tryout).performClick();
        Screens.next(LyricActivity.class);
        Screens.until(() -> Gen2.player().isPlaying());
        assertEquals("试听：测量平均速度", Gen2.player().getCurrentAudio().getName());
    }

    @Test
    public void aFriendsCodeUnlocksTheAlbumAndAWrongOneDoesNot() {
        NewAlbumActivity album = open(2);
        tap(album, "兑换");
        EditText code = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_exchange_code);
        code.setText("NOSUCH");
        tapInDialog("兑换");
        Screens.until(() -> "邀请码不存在，请检查后重新输入".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("ZK1002QQ");
        tapInDialog("兑换");
        Screens.until(() -> !album.findViewById(R.id.view_album_audio_header_bottomBuyBar).isShown());
        assertFalse(Screens.text(album).contains("试听"));
        assertTrue(album.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2).getVisibility() == View.VISIBLE);
    }
}
