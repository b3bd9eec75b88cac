/*
 * Checks the about screen's version text and its share action, then the feedback screen's
 * submission with a gallery picture and its refusal of empty content. Each screen is started after
 * Session.logIn through open. No gallery is involved: the ACTION_PICK request the screen starts is
 * read back from the shadow activity and answered with a file Uri. MeRoutes.feedbacks is then read
 * to see what was sent.
 */
package com.velnelor.zhongkao.gen2.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.me.Ui;
import com.velnelor.zhongkao.module.about.AboutActivity;
import com.velnelor.zhongkao.module.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import apistub.MeRoutes;

/** The gen-2 about and feedback screens, started by Intent as the host does. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutFeedbackTest {

    private static <T extends Activity> T open(Class<T> type) {
        Session.logIn();
        return Screens.show(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheApp() {
        AboutActivity about = open(AboutActivity.class);
        // The version text is expected exactly as 版本号 1.0_1001.
        assertTrue(Screens.text(about).contains("版本号 1.0_1001"));
        about.findViewById(R.id.layMeAboutFriend).performClick();
        // The share entry opens a dialog; the outcome of its share button is the toast 分享成功, which
        // is polled because it comes after the click returns.
        Ui.awaitDialog().findViewById(R.id.btn_share_qq).performClick();
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackWithAPictureIsSent() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback_fragment_content)).setText("听力音频有杂音");
        ((EditText) feedback.findViewById(R.id.et_feedback_fragment_contact)).setText("12345678");
        feedback.findViewById(R.id.img_feedback_fragment_pic).performClick();
        // The picture button starts an activity for result; the shadow keeps that request so the
        // test can answer it.
        IntentForResult asked = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        // A PNG from the project's files is turned into an absolute file Uri to play the picked
        // image.
        Uri picture = Uri.fromFile(new File("stubs/server/data/files/campaign/lottery_bg.png").getAbsoluteFile());
        // receiveResult hands RESULT_OK and the Uri to the screen's onActivityResult, matched to
        // the request by its Intent.
        shadowOf(feedback).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        feedback.findViewById(R.id.btn_feedback_faragment_commit).performClick();

        // Sending is asynchronous, and the screen finishing is taken as the sign of a successful
        // reply.
        Screens.until(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = MeRoutes.feedbacks().get(0);
        assertEquals("听力音频有杂音", sent.get("content"));
        assertEquals("12345678", sent.get("contact"));
        // The picture travels as text in the pic field; more than 100 characters shows that image
        // data was carried.
        assertTrue(sent.get("pic").length() > 100);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback_fragment_contact)).setText("12345678");
        // Content is left empty while the contact is filled, so only the content check can refuse
        // the submission.
        feedback.findViewById(R.id.btn_feedback_faragment_commit).performClick();
        // A full second passes, so a request, had one started, would have reached the server
        // before the checks.
        Screens.idle(java.time.Duration.ofSeconds(1));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(MeRoutes.feedbacks().isEmpty());
        assertTrue(!feedback.isFinishing());
    }
}
