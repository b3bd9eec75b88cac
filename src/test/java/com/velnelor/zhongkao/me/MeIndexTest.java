package com.velnelor.zhongkao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ToggleButton;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.login.LoginPreActivity;
import com.velnelor.zhongkao.config.AppConfig;

import org.junit.Test;

import java.io.File;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import apistub.MeRoutes;

@RunWith(AppTestRunner.class)
public class MeIndexTest {

    @Test
    public void meTabShowsTheProfileAndSignsInForTheDay() {
        MainActivity main = Session.logIn();
        Screens.until(() -> Screens.text(main).contains("北京 初三") && Screens.text(main).contains("签到3天"));
        assertTrue(Screens.text(main).contains("小明\nID: 1001"));

        main.findViewById(R.id.layMeAchieve).performClick();
        Dialog sign = Ui.awaitDialog();
        assertTrue(Ui.text(sign).matches("(?s).*(书山有路勤为径|学海无涯苦作舟).*"));
        Screens.until(() -> Screens.text(main).contains("签到4天"));
        assertEquals(4, MeRoutes.signDays(1001));

        sign.findViewById(R.id.btn_sign_qq).performClick();
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meTabSettingsAndLogOut() throws Exception {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeWifi).performClick();
        assertTrue(((ToggleButton) main.findViewById(R.id.tgMeWifi)).isChecked());
        assertEquals("true", AppConfig.getInstance().lookup("gDownloadWifiLimit"));

        File cached = new File(AppConfig.getInstance().lookup("gPathCache"), "page.json");
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.layMeClearCache).performClick();
        Ui.awaitDialog().findViewById(R.id.txtDialogOK).performClick();
        assertFalse(cached.exists());

        main.findViewById(R.id.layMeSetStorage).performClick();
        assertTrue(Ui.text(Ui.awaitDialog()).contains("存储卡1("));
        Ui.awaitDialog().findViewById(R.id.layInternalStorage).performClick();
        assertEquals("false", AppConfig.getInstance().lookup("gHasSelectSDCard"));

        main.findViewById(R.id.layMeUpdate).performClick();
        Screens.until(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.layMeChangeAccount).performClick();
        Ui.awaitDialog().findViewById(R.id.txtDialogOK).performClick();
        Screens.next(LoginPreActivity.class);
        assertNull(AppConfig.getInstance().lookup("gUser"));
        assertTrue(main.isFinishing());
    }
}
