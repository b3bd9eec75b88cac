package com.velnelor.zhongkao.gen2.album;

import static com.velnelor.zhongkao.play.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.gen2.Gen2;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.album.album.list.charge.ChargeAlbumListActivity;
import com.velnelor.zhongkao.module.album.album.list.free.FreeAlbumListActivity;
import com.velnelor.zhongkao.module.album.subject.albumlist.SubjectAlbumListActivity;
import com.velnelor.zhongkao.module.album.subject.list.SubjectListActivity;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.module.warelist.WareListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import apistub.Catalog;

@RunWith(AppTestRunner.class)
public class AlbumListTest {

    /** Taps the words and expects the album screen of that album. */
    private static void opensAlbum(Activity list, String name, int albumId) {
        tap(list, name);
        Intent intent = Screens.nextIntent();
        assertEquals(NewAlbumActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(albumId, intent.getIntExtra("album_id", 0));
    }

    @Test
    public void thePaidListSeparatesBoughtFromNotBought() {
        ChargeAlbumListActivity list = Gen2.open(ChargeAlbumListActivity.class, "type", 1, "title", "名师精讲");
        Screens.until(() -> Screens.text(list).contains("物理实验精讲"));
        assertTrue(Screens.text(list).startsWith("名师精讲\n"));
        assertFalse(Screens.text(list).contains("中考数学名师精讲"));
        opensAlbum(list, "物理实验精讲", 2);

        Catalog.markAlbumPaid(Gen2.UID, 2);
        Robolectric.buildActivity(Activity.class).setup();
        list.onWindowFocusChanged(true);
        ((ViewPager) list.findViewById(R.id.vp_chargeAlbumList_pages)).setCurrentItem(1);
        Screens.until(() -> Screens.text(list).contains("物理实验精讲"));
    }

    @Test
    public void theFreeListShowsOnlyFreeAlbums() {
        FreeAlbumListActivity list = Gen2.open(FreeAlbumListActivity.class, "type", 1, "title", "名师精讲");
        Screens.until(() -> Screens.text(list).contains("中考数学名师精讲"));
        assertFalse(Screens.text(list).contains("物理实验精讲"));
        opensAlbum(list, "中考数学名师精讲", 1);
    }

    @Test
    public void aSubjectOpensItsAlbums() {
        SubjectListActivity subjects = Gen2.open(SubjectListActivity.class, "title", "分科");
        Screens.until(() -> Screens.text(subjects).contains("物理"));
        assertTrue(Screens.text(subjects).contains("数学\n英语\n语文\n物理"));
        tap(subjects, "英语");
        SubjectAlbumListActivity albums = Screens.next(SubjectAlbumListActivity.class);
        Screens.until(() -> Screens.text(albums).contains("英语听力训练"));
        assertTrue(Screens.text(albums).startsWith("英语\n"));
        opensAlbum(albums, "英语听力训练", 3);
    }

    @Test
    public void aWareListOpensEachKindOfWare() {
        WareListActivity wares = Gen2.open(WareListActivity.class, "id", 1, "title", "老师推荐");
        Screens.until(() -> Screens.text(wares).contains("静夜思"));
        assertTrue(Screens.text(wares).contains("中考数学名师精讲"));
        opensAlbum(wares, "物理实验精讲", 2);

        tap(wares, "物理");
        Intent subject = Screens.nextIntent();
        assertEquals(SubjectAlbumListActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(4, subject.getIntExtra("subject_id", 0));

        tap(wares, "静夜思");
        Intent audio = Screens.nextIntent();
        assertEquals(LyricActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(401, audio.getIntExtra("audio_id", 0));
        assertTrue(audio.getBooleanExtra("autoplay", false));
    }
}
