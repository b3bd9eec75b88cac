package com.velnelor.zhongkao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.me.MeAboutActivity;
import com.velnelor.zhongkao.activity.me.MeFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.MeRoutes;

@RunWith(AppTestRunner.class)
public class FeedbackAndAboutTest {

    private static MeFeedbackActivity openFeedback(String content) {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeFeedback).performClick();
        MeFeedbackActivity feedback = Screens.awaitNext(MeFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.txtMeFeedbackContent)).setText(content);
        ((EditText) feedback.findViewById(R.id.txtMeFeedbackContact)).setText("13900001111");
        feedback.findViewById(R.id.btnMeFeedbackOK).performClick();
        return feedback;
    }

    @Test
    public void feedbackIsSent() {
        MeFeedbackActivity feedback = openFeedback("希望多一些数学专辑");
        Screens.until(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多一些数学专辑", MeRoutes.feedbacks().get(0).get("content"));
        assertEquals("13900001111", MeRoutes.feedbacks().get(0).get("contact"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        MeFeedbackActivity feedback = openFeedback("");
        Screens.idle(Duration.ofSeconds(1));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(MeRoutes.feedbacks().isEmpty());
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionSharesTheAppAndOpensTheLinks() {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeAbout).performClick();
        MeAboutActivity about = Screens.awaitNext(MeAboutActivity.class);
        assertTrue(Screens.text(about).contains("1.0_1001"));

        about.findViewById(R.id.layMeAboutFriend).performClick();
        Dialog share = Ui.awaitDialog();
        share.findViewById(R.id.btnShareWeixin).performClick();
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        about.findViewById(R.id.layMeAboutFriend).performClick();
        Ui.awaitDialog().findViewById(R.id.btnShareCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("web/shareapp?product_id=1001"));

        about.findViewById(R.id.layMeAboutWebsite).performClick();
        Intent site = Screens.nextIntent();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.learning.example/", site.getDataString());
    }
}
