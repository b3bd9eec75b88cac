package com.velnelor.zhongkao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /** Login, then the me tab's about. */
    public static MeAboutActivity openAbout() {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeAbout).performClick();
        return Screens.awaitNext(MeAboutActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLinks() {
        MeAboutActivity about = openAbout();
        assertTrue(Screens.text(about).contains("1.0_1001"));
        about.findViewById(R.id.layMeAboutWebsite).performClick();
        Intent site = Screens.nextIntent();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.learning.example/", site.getDataString());
        about.findViewById(R.id.layMeAboutWeibo).performClick();
        assertEquals("http://weibo.com/example_account", Screens.nextIntent().getDataString());
    }
}
