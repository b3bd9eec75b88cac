/*
 * Tests the campaign screens, each reached by tapping the message-box notice at its index: 0
 * reading, 1 lottery, 2 invite. Each test checks what the screen or its dialog shows and, where
 * the server keeps it, what apistub CampaignRoutes records for user 1001. Steps that wait on the
 * server use Screens.until on the view or text that shows next.
 */
package com.velnelor.zhongkao.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.campaign.InviteCampaignActivity;
import com.velnelor.zhongkao.activity.campaign.LotteryActivity;
import com.velnelor.zhongkao.activity.campaign.ReadingActivity;
import com.velnelor.zhongkao.activity.me.MeYouzanActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.me.MessageTest;
import com.velnelor.zhongkao.me.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.ApiServer;
import apistub.CampaignRoutes;

/** The campaigns, each opened from its notice in the message box (newest first: reading, lottery, invite). */
@RunWith(AppTestRunner.class)
public class CampaignTest {

    /**
     * Tapping the entrance button starts a draw. Callers then wait for whichever outcome view
     * appears.
     */
    private static LotteryActivity openLottery() {
        MessageTest.tapNotice(1);
        LotteryActivity lottery = Screens.next(LotteryActivity.class);
        lottery.findViewById(R.id.imgLotteryEntranceCommit).performClick();
        return lottery;
    }

    @Test
    public void lotteryDrawSharedForTheRetryWinsATicket() {
        LotteryActivity lottery = openLottery();
        // With no earlier award set up, the draw leads to a share step. Sharing shows the retry
        // button, and the retry shows a ticket.
        Screens.until(() -> lottery.findViewById(R.id.imgLotterySharePyq) != null);
        lottery.findViewById(R.id.imgLotterySharePyq).performClick();
        Screens.until(() -> lottery.findViewById(R.id.imgLotteryTryCommit) != null);
        lottery.findViewById(R.id.imgLotteryTryCommit).performClick();
        Screens.until(() -> lottery.findViewById(R.id.txtLotteryTicketCode) != null);
        assertTrue(Screens.text(lottery).contains("ZKYH0001\n10元优惠券\n购买资料时使用\n30天内有效"));
    }

    @Test
    public void lotteryGoodsWonAskForTheContactDetails() {
        // Sets an earlier award for the user, so the draw leads to the contact form instead of the
        // share step.
        CampaignRoutes.awardEarlier(1001, 2);
        LotteryActivity lottery = openLottery();
        Screens.until(() -> lottery.findViewById(R.id.editLotteryContactAddress) != null);
        ((EditText) lottery.findViewById(R.id.editLotteryContactContact)).setText("小明");
        ((EditText) lottery.findViewById(R.id.editLotteryContactPhone)).setText("13800000000");
        ((EditText) lottery.findViewById(R.id.editLotteryContactAddress)).setText("北京市海淀区学院路1号");
        lottery.findViewById(R.id.imgLotteryContactCommit).performClick();
        // Committing the form finishes the lottery. The contact lands on the user's first recorded
        // draw, under the keys contact and address.
        Screens.until(lottery::isFinishing);
        assertEquals("提交信息成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> contact = CampaignRoutes.draws(1001).get(0).contact;
        assertEquals("小明", contact.get("contact"));
        assertEquals("北京市海淀区学院路1号", contact.get("address"));
    }

    @Test
    public void inviteShowsMyCodeSharesItAndTakesAFriendsCode() {
        MessageTest.tapNotice(2);
        InviteCampaignActivity invite = Screens.next(InviteCampaignActivity.class);
        Screens.until(() -> Screens.text(invite).contains("ZK1001XM"));
        invite.findViewById(R.id.inviteShareBtn).performClick();
        Ui.awaitDialog().findViewById(R.id.btnSharePYQ).performClick();
        // The wait needs both the toast and the share counted by CampaignRoutes, so the server
        // side is checked too.
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && CampaignRoutes.inviteShares(1001) == 1);

        AppConfig.getInstance().setValue("gIsNewID", true); // as the first login of a new account leaves it
        invite.findViewById(R.id.btn_exchange).performClick();
        Dialog exchange = Ui.awaitDialog();
        ((EditText) exchange.findViewById(R.id.editExchangeCode)).setText("zk1002qq");
        // The friend's code is typed in lower case and still accepted. The OK of the result dialog
        // then opens the material detail screen.
        exchange.findViewById(R.id.btnExchange).performClick();
        // The result shows in another dialog, so awaitDialog is asked again for the latest one.
        Screens.until(() -> Ui.text(Ui.awaitDialog()).contains("恭喜你，兑换成功！"));
        Ui.awaitDialog().findViewById(R.id.txtDialogOK).performClick();
        Screens.next(MaterialDetailActivity.class);
    }

    @Test
    public void readingOpensTheSpecialCardAndSavesABookmark() {
        MessageTest.tapNotice(0);
        ReadingActivity reading = Screens.next(ReadingActivity.class);
        Screens.until(() -> Screens.text(reading).contains("收集进度3/12"));
        reading.findViewById(R.id.btn_openSpecial).performClick();
        Screens.until(() -> Ui.text(Ui.awaitDialog()).contains("名著导读合集\n5元优惠码：DS5Y1001"));
        Dialog card = Ui.awaitDialog();
        // Copy puts exactly the code that the card shows onto the system clipboard.
        card.findViewById(R.id.btn_dialogspecialreadingcard_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DS5Y1001", clipboard.getText().toString());
        card.findViewById(R.id.btn_dialogspecialreadingcard_joinin).performClick();
        MeYouzanActivity shop = Screens.next(MeYouzanActivity.class);
        // The expected url is built from ApiServer.store().baseUrl() instead of being written out.
        assertEquals(ApiServer.store().baseUrl() + "web/shop?from=reading", shop.getIntent().getStringExtra("url"));

        reading.findViewById(R.id.img_card2).performClick();
        Ui.awaitDialog().findViewById(R.id.btn_dialogreadingcard_save).performClick();
        // Only the file name at the end of the toast is compared. String.valueOf turns a missing
        // toast into "null", so the check stays false instead of throwing.
        Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("bookmark_2.jpg"));
    }
}
