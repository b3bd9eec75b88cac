package com.velnelor.zhongkao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.login.LoginPhoneActivity;
import com.velnelor.zhongkao.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void phoneLoginOpensTheMainScreen() {
        MainActivity main = Session.logIn();
        assertTrue(AppConfig.getInstance().lookup("gUser").contains(Session.PHONE));
        assertTrue(main.findViewById(R.id.vpMain).isShown());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginPhoneActivity login = Session.openPhoneLogin();
        ((EditText) login.findViewById(R.id.txtLoginPhonePhone)).setText(Session.PHONE);
        ((EditText) login.findViewById(R.id.txtLoginPhonePwd)).setText("654321");
        login.findViewById(R.id.imgLoginPhoneLogin).performClick();
        Screens.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
