/*
 * Tests of the invite screen, where the logged-in user's own code is ZK1001XM. They cover sharing
 * that code, redeeming codes through the exchange dialog, and opening the album a valid friend's
 * code unlocks. The last test leaves the screen at once while the unlocked album is still being
 * fetched.
 */
package com.velnelor.zhongkao.gen2.campaign;

import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.gen2.Gen2;
import com.velnelor.zhongkao.module.album.album.audios.NewAlbumActivity;
import com.velnelor.zhongkao.module.campaign.invite.InviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.Catalog;
import apistub.Gen2AlbumRoutes;

@RunWith(AppTestRunner.class)
public class InviteTest {

    /**
     * Returns once the user's own code is on screen.
     */
    static InviteActivity open() {
        InviteActivity invite = Gen2.open(InviteActivity.class);
        Screens.until(() -> Screens.text(invite).contains("我的邀请码\nZK1001XM\n"));
        return invite;
    }

    @Test
    public void myCodeIsShared() {
        open().findViewById(R.id.inviteShareBtn).performClick();
        tapInDialog("微信好友");
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFriendsCodeUnlocksTheAlbumButMyOwnDoesNot() {
        InviteActivity invite = open();
        invite.findViewById(R.id.invite_show_dialog).performClick();
        EditText code = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_exchange_code);
        code.setText("ZK1001XM");
        tapInDialog("兑换");
        // The user's own code is refused, and the unlock button then starts no activity.
        Screens.until(() -> "不能使用自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        invite.findViewById(R.id.btnHasAlbumUnlock).performClick();
        assertNull(Screens.nextIntent());
        code.setText("ZK1002QQ");
        tapInDialog("兑换");
        // A one-slot array lets the lambda hand out the intent, since captured locals must be
        // effectively final. The click is repeated inside the wait because the unlocked album
        // arrives asynchronously.
        Intent[] album = new Intent[1];
        Screens.until(() -> {
            invite.findViewById(R.id.btnHasAlbumUnlock).performClick();
            return (album[0] = Screens.nextIntent()) != null;
        });
        assertEquals(NewAlbumActivity.class.getName(), album[0].getComponent().getClassName());
        assertEquals(2, album[0].getIntExtra("album_id", 0));
    }

    @Test
    public void leavingBeforeTheUnlockedAlbumArrivesIsSafe() throws InterruptedException {
        Session.logIn();
        // The invite album is marked paid before the screen is created, so an unlock result is
        // pending when the activity is destroyed straight away.
        Catalog.markAlbumPaid(Gen2.UID, Gen2AlbumRoutes.inviteAlbumId());
        Robolectric.buildActivity(InviteActivity.class).create().start().stop().destroy();
        // Twenty rounds of a 20 ms sleep plus a 50 ms idle give about 1.4 s for late responses to
        // land after destroy. The test passes if none of them throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            Screens.idle(Duration.ofMillis(50));
        }
    }
}
