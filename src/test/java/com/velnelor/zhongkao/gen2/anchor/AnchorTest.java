/*
 * Tests of the anchor page for anchor 1 and the two screens reached from it. Album and post taps
 * are checked through the intents they start. Flower counts and fans-party membership are checked
 * both on screen and in Gen2AlbumRoutes; the party screen is resumed after the stub records a
 * join. The wallpaper test saves an image from the stub file server and checks the file on disk.
 */
package com.velnelor.zhongkao.gen2.anchor;

import static com.velnelor.zhongkao.gen2.Gen2.started;
import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.gen2.Gen2;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.anchor.AnchorActivity;
import com.velnelor.zhongkao.module.anchor.fansparty.FansPartyActivity;
import com.velnelor.zhongkao.module.anchor.fansparty.PinchImageViewActivity;
import com.velnelor.zhongkao.module.campaign.shoppage.ShopPageActivity;
import com.velnelor.zhongkao.module.forum.ForumActivity;
import com.velnelor.zhongkao.play.Taps;
import com.velnelor.zhongkao.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apistub.ApiServer;
import apistub.Gen2AlbumRoutes;

@RunWith(AppTestRunner.class)
public class AnchorTest {

    /**
     * Returns once the post titled "中考倒计时100天" is on screen.
     */
    static AnchorActivity open() {
        AnchorActivity anchor = Gen2.open(AnchorActivity.class, "anchorid", 1);
        Screens.until(() -> Screens.text(anchor).contains("中考倒计时100天"));
        return anchor;
    }

    @Test
    public void anAnchorShowsItsAlbumsAndPosts() {
        AnchorActivity anchor = open();
        assertTrue(Screens.text(anchor).contains("王老师\n鲜花120  粉丝300\n"));
        assertTrue(Screens.text(anchor).contains("中考数学名师精讲"));
        tap(anchor, "英语听力训练");
        assertEquals(3, started(NewAlbumActivity.class).getIntExtra("album_id", 0));
        // a post's row takes the tap itself
        View row = Taps.find(anchor.getWindow().getDecorView(), "中考倒计时100天");
        // Walks up from the text view until its parent is an AdapterView, so row is the list item
        // itself and the click reaches the list's item handling.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(started(ForumActivity.class).getStringExtra("url").endsWith("web/bar_index?post=1"));
    }

    @Test
    public void aFlowerCanBeSentOnceADay() {
        AnchorActivity anchor = open();
        // The first tap raises the count from 120 to 121 with a success toast. A second tap on the
        // same day only shows the refusal toast, and the stub count stays at 121.
        tap(anchor, "送花");
        Screens.until(() -> Screens.text(anchor).contains("鲜花121"));
        assertEquals("送花成功", ShadowToast.getTextOfLatestToast());
        tap(anchor, "送花");
        Screens.until(() -> "今天已经送过花了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(121, Gen2AlbumRoutes.flowerCount(1));
    }

    @Test
    public void theFansPartyOffersToJoinAndThenCountsTheMember() {
        tap(open(), "粉丝会");
        // The party screen is built from the intent the tap recorded, keeping its controller so it
        // can be paused and resumed after the join.
        ActivityController<FansPartyActivity> screen = Robolectric.buildActivity(FansPartyActivity.class, started(FansPartyActivity.class)).setup();
        FansPartyActivity party = screen.get();
        Screens.until(() -> Screens.text(party).contains("马上加入\n¥30/年\n"));
        assertTrue(Screens.text(party).contains("300 粉丝"));
        party.findViewById(R.id.btn_fansparty_fragment_joininnow).performClick();
        // Joining opens ShopPageActivity on the shop page for goods fans1.
        assertTrue(started(ShopPageActivity.class).getStringExtra("url").endsWith("web/shop?goods=fans1"));

        // joined in the store; back on the fans party
        Gen2AlbumRoutes.joinFansParty(Gen2.UID, 1);
        // On resume the screen shows the new membership, and the fan count rises from 300 to 301.
        screen.pause().resume();
        Screens.until(() -> Screens.text(party).contains("你是第1位会员"));
        assertTrue(Screens.text(party).contains("301 粉丝"));
    }

    @Test
    public void theWallpaperIsSavedToThePictures() {
        // The viewer gets a url on the stub file server and a filename. A long click and 确定 save
        // the picture.
        PinchImageViewActivity viewer = Gen2.show(PinchImageViewActivity.class,
                "url", ApiServer.BASE_URL + "files/anchor/wall1_bg.png", "filename", "王老师壁纸");
        ImageView image = (ImageView) viewer.findViewById(R.id.img_pinch_imageview);
        Screens.until(() -> image.getDrawable() != null);
        image.performLongClick();
        tapInDialog("确定");
        // The saved path is the CK_PATH_PIC preference followed by the filename and ".jpg". The
        // file must be non-empty, and the toast must quote that path.
        File saved = new File(AppPrefs.getInstance().get("CK_PATH_PIC", "") + "王老师壁纸.jpg");
        assertTrue(saved.length() > 0);
        assertEquals("图片成功保存到" + saved.getPath(), ShadowToast.getTextOfLatestToast());
    }
}
