package com.velnelor.zhongkao.gen2.album;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class NewAlbumTest {

    static NewAlbumActivity open(int albumId) {
        Session.logIn();
        NewAlbumActivity album = Screens.show(NewAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewAlbumActivity.class).putExtra("album_id", albumId));
        Screens.until(() -> !album.findViewById(R.id.contentFrameProgress).isShown());
        return album;
    }

    @Test
    public void aFreeAlbumShowsItsInfoAndAudios() {
        NewAlbumActivity album = open(1);
        System.out.println(Screens.text(album));
        assertTrue(Screens.text(album).contains("中考数学名师精讲"));
    }
}
