package com.velnelor.zhongkao.gen2.album;

import static com.velnelor.zhongkao.play.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.gen2.Gen2;
import com.velnelor.zhongkao.module.album.adapter.ChargeAlbumListPageAdapter;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.album.album.list.charge.ChargeAlbumListActivity;
import com.velnelor.zhongkao.module.album.album.list.free.FreeAlbumListActivity;
import com.velnelor.zhongkao.module.album.subject.albumlist.SubjectAlbumListActivity;
import com.velnelor.zhongkao.module.album.subject.list.SubjectListActivity;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.module.warelist.WareListActivity;
import com.velnelor.zhongkao.play.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        Session.logIn();
        ActivityController<ChargeAlbumListActivity> screen = Robolectric.buildActivity(ChargeAlbumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeAlbumListActivity.class).putExtra("type", 1).putExtra("title", "名师精讲")).setup();
        ChargeAlbumListActivity list = screen.get();
        ChargeAlbumListPageAdapter pages = (ChargeAlbumListPageAdapter) ((ViewPager) list.findViewById(R.id.vp_chargeAlbumList_pages)).getAdapter();
        View notBought = pages.getFragment(0).getView();
        View bought = pages.getFragment(1).getView();
        Screens.until(() -> Taps.find(notBought, "物理实验精讲") != null);
        assertTrue(Screens.text(list).contains("名师精讲\n(未购)\n未购\n(已购)\n已购\n"));
        assertNull(Taps.find(notBought, "中考数学名师精讲"));
        assertNull(Taps.find(bought, "物理实验精讲"));
        opensAlbum(list, "物理实验精讲", 2);

        // bought in the store; back on the list, both pages reload
        Catalog.markAlbumPaid(Gen2.UID, 2);
        screen.pause().resume();
        Screens.until(() -> Taps.find(bought, "物理实验精讲") != null);
        assertNull(Taps.find(notBought, "物理实验精讲"));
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
        assertTrue(Screens.text(albums).startsWith("(返回)\n英语\n"));
        opensAlbum(albums, "英语听力训练", 3);
    }

    @Test
    public void aWareListOpensEachKindOfWare() {
        WareListActivity wares = Gen2.open(WareListActivity.class, "id", 1, "title", "老师推荐");
        Screens.until(() -> Screens.text(wares).contains("静夜思"));
        assertTrue(Screens.text(wares).contains("中考数学名师精讲"));
        opensAlbum(wares, "物理实验精讲", 2);

        tap(wares, "英语");
        Intent subject = Screens.nextIntent();
        assertEquals(SubjectAlbumListActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(2, subject.getIntExtra("subject_id", 0));

        tap(wares, "静夜思");
        Intent audio = Screens.nextIntent();
        assertEquals(LyricActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(401, audio.getIntExtra("audio_id", 0));
        assertTrue(audio.getBooleanExtra("autoplay", false));
    }
}
