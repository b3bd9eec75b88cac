package com.velnelor.zhongkao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.activity.me.MeAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.ApiServer;

/** The share sheet, here sharing the app from the about page; the platforms report to the caller. */
@RunWith(AppTestRunner.class)
public class ShareTest {

    @Test
    public void shareToEachPlatformOrCopyTheLink() {
        MeAboutActivity about = FeedbackAndAboutTest.openAbout();
        int[] platforms = {R.id.btnShareQQ, R.id.btnShareQQZone, R.id.btnShareWeibo, R.id.btnShareWeixin, R.id.btnSharePYQ};
        for (int platform : platforms) {
            about.findViewById(R.id.layMeAboutFriend).performClick();
            Ui.awaitDialog().findViewById(platform).performClick();
            Screens.idle(Duration.ofMillis(100));
        }
        assertEquals(platforms.length, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("分享成功"));
        assertFalse(ShadowToast.showedToast("分享失败") || ShadowToast.showedToast("已取消分享"));

        about.findViewById(R.id.layMeAboutFriend).performClick();
        Ui.awaitDialog().findViewById(R.id.btnShareCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ApiServer.store().baseUrl() + "web/shareapp?product_id=1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Screens.until(() -> "链接已复制到剪贴板".equals(ShadowToast.getTextOfLatestToast()));
    }
}
