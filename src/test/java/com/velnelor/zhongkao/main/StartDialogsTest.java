package com.velnelor.zhongkao.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.campaign.InviteCampaignActivity;
import com.velnelor.zhongkao.activity.me.MessageQueueActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.MessageDAO;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.support.manager.CampaignManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import apistub.MainRoutes;

@RunWith(AppTestRunner.class)
public class StartDialogsTest {

    @Test
    public void messagesAreStoredAndMarkedUnread() {
        MainActivity main = Session.logIn();
        Screens.until(() -> main.findViewById(R.id.imgMainMessageUnRead).isShown());
        assertNotNull(new MessageDAO().getLatestMessage());
        assertTrue(new MessageDAO().getUnreadMessages().size() > 0);
    }

    @Test
    public void newVersionIsOfferedAndItsApkDownloaded() throws Exception {
        MainRoutes.publishVersion(2, "2.0", "修复了播放的问题", false);
        Session.logIn();
        View update = dialogWith(R.id.txtUpdateOK);
        assertEquals("修复了播放的问题", text(update, R.id.txtUpdateDesc));

        update.findViewById(R.id.txtUpdateOK).performClick();
        Intent install = Screens.awaitIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/apk/zkfb.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void configCampaignAndAudioAdAreFetched() {
        Session.logIn();
        Screens.until(() -> AppConfig.getInstance().lookup("gAudioAd") != null
                && CampaignManager.getInstance().getCampaignSetting() != null);
        assertEquals(ApiServer.BASE_URL + "web/shop", AppConfig.getInstance().lookup("gRemoteYouzan"));
        assertTrue(AppConfig.getInstance().lookup("gAudioAd").contains("邀请好友，免费领复习笔记"));
        assertNotNull(CampaignManager.getInstance().getCampaignSetting().getBeginDate());
    }

    @Test
    public void redPacketOpensSharesAndIsClaimed() {
        MainRoutes.openRedPackage();
        Session.logIn();
        View red = dialogWith(R.id.imageview_redpackage_btnOpen);
        red.findViewById(R.id.imageview_redpackage_btnOpen).performClick();
        Screens.until(() -> red.findViewById(R.id.view_redpackage_page2).isShown());

        red.findViewById(R.id.imageview_redpackage_btnWechatMoment).performClick();
        Screens.until(() -> red.findViewById(R.id.view_redpackage_page3).isShown());
        assertTrue(MainRoutes.tookRedPackage(1001));

        red.findViewById(R.id.imageview_redpackage_btnStore).performClick();
        assertEquals(MessageQueueActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    @Test
    public void dailyPopupOpensAnAlbum() {
        MainRoutes.setPopwin(0, 3, "");
        Session.logIn();
        dialogWith(R.id.btn_toJump).findViewById(R.id.btn_toJump).performClick();
        Intent intent = Screens.awaitIntent();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((AlbumModel) intent.getSerializableExtra("album")).getId());
    }

    @Test
    public void dailyPopupsRedPacketActionShowsTheRedPacket() {
        MainRoutes.openRedPackage();
        MainRoutes.setPopwin(8, 0, "");
        Session.logIn();
        View popup = dialogWith(R.id.btn_toJump);
        dialogWith(R.id.imageview_redpackage_btnOpen);
        assertEquals(1, dialogsWith(R.id.imageview_redpackage_btnOpen).size());

        popup.findViewById(R.id.btn_toJump).performClick();
        Screens.until(() -> dialogsWith(R.id.imageview_redpackage_btnOpen).size() == 2);
    }

    @Test
    public void inviteEntranceLeadsToTheInviteCampaign() {
        Session.logIn();
        dialogWith(R.id.btnConfirm).findViewById(R.id.btnConfirm).performClick();
        assertEquals(InviteCampaignActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    @Test
    public void newUserExchangesAFriendsInviteCodeOnce() {
        MainRoutes.setConfig("isShowInviteAcceptDialog3", 1);
        AppConfig.getInstance().setValue("gIsNewID", true);
        Session.logIn();
        View exchange = dialogWith(R.id.btnExchange);
        Screens.idle(Duration.ofSeconds(1));
        assertEquals(1, dialogsWith(R.id.btnExchange).size());

        ((EditText) exchange.findViewById(R.id.editExchangeCode)).setText("ZK1002QQ");
        exchange.findViewById(R.id.btnExchange).performClick();
        View done = dialogWith(R.id.txtDialogOK);
        assertEquals("恭喜你，兑换成功！", text(done, R.id.txtDialogDesc));
        done.findViewById(R.id.txtDialogOK).performClick();
        Intent intent = Screens.nextIntent();
        assertEquals(MaterialDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((MaterialsModel) intent.getSerializableExtra("material")).getIsPaid());
    }

    /** The newest showing dialog holding the view, waiting for it. */
    static View dialogWith(int id) {
        Screens.until(() -> !dialogsWith(id).isEmpty());
        List<View> found = dialogsWith(id);
        return found.get(found.size() - 1);
    }

    static List<View> dialogsWith(int id) {
        List<View> list = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && root.findViewById(id) != null) {
                list.add(root);
            }
        }
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
