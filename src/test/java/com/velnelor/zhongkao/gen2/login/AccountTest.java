/*
 * Drives the registration, protocol and forgotten-password screens end to end under Robolectric.
 * Each test types into fields, taps buttons, then checks the next screen and the user record in
 * ApiServer's store. Only the first screen of a test is started directly through open; later
 * screens are reached only by taps. requestCode links the screens to the server: it clicks the
 * send-code button, holds until the latest dialog stops showing, and then reads the code the store
 * recorded for the phone, so a code field is filled only after that request has finished.
 */
package com.velnelor.zhongkao.gen2.login;

import static com.velnelor.zhongkao.gen2.me.EditInfoTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.module.login.loginForgetPassword.LoginForgetPasswordActivity;
import com.velnelor.zhongkao.module.login.loginProtocol.LoginProtocolActivity;
import com.velnelor.zhongkao.module.login.loginRegister.LoginRegisterActivity;
import com.velnelor.zhongkao.module.login.loginRegisterEditInfo.LoginRegisterEditInfoActivity;
import com.velnelor.zhongkao.module.login.loginResetPassword.LoginResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;
import apistub.Store;

/** The gen-2 account screens, started by Intent as the host does. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    /**
     * Phone registered by the first test; the reset test works on Session.PHONE instead.
     */
    private static final String PHONE = "13900000001";

    /**
     * Builds an explicit Intent naming the class itself, with no extras, and returns the shown
     * screen typed as the class asked for.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Screens.show(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Sets the text directly, bypassing key events; a wrong id gives a null view or a
     * ClassCastException here.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the code button and waits for the server's reply; returns the code that the "SMS" brought. */
    private static String requestCode(Activity screen, int button, String phone) {
        screen.findViewById(button).performClick();
        // The latest dialog is the one the click raised while the request runs, so its closing is
        // taken as the reply; reading the store before that could find no code.
        Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The store is keyed by phone, so the phone passed here must be the one typed into the
        // field.
        return ApiServer.store().lastCode(phone);
    }

    /**
     * A fresh phone registers, the first screen moves on, and the profile picks end up on the same
     * user record.
     */
    @Test
    public void aNewUserRegistersFillsTheProfileAndReachesTheMainScreen() {
        LoginRegisterActivity register = open(LoginRegisterActivity.class);
        type(register, R.id.et_loginregister_phone, PHONE);
        String code = requestCode(register, R.id.btn_loginregister_sendrandomcode, PHONE);
        type(register, R.id.et_loginregister_randomcode, code);
        type(register, R.id.et_loginregister_password, "abc123");
        register.findViewById(R.id.btn_loginregister_next).performClick();

        // awaitNext is used where the next screen appears only after a server round trip;
        // Screens.next is used where a screen opens right on the click.
        LoginRegisterEditInfoActivity info = Screens.awaitNext(LoginRegisterEditInfoActivity.class);
        assertTrue(register.isFinishing());
        // The store keeps Store.md5 of the password, not the typed text, so the expected value is
        // hashed the same way.
        assertEquals(Store.md5("abc123"), ApiServer.store().userByPhone(PHONE).password);
        TextView grade = info.findViewById(R.id.tv_loginregistereditinfo_grade);
        // The grade label gets text only once the profile screen has loaded, so picks wait for it.
        Screens.until(() -> grade.getText().length() > 0);
        pick(info, R.id.btn_loginregistereditinfo_sex, "男");
        pick(info, R.id.btn_loginregistereditinfo_province, "上海");
        // Picking the province sets the grade label to 六年级; the test waits for that change before
        // picking the grade, so the change cannot overwrite the later pick.
        Screens.until(() -> "六年级".contentEquals(grade.getText()));
        pick(info, R.id.btn_loginregistereditinfo_grade, "八年级");
        info.findViewById(R.id.btn_loginregistereditinfo_confirm).performClick();

        Screens.awaitNext(MainActivity.class);
        Store.User user = ApiServer.store().userByPhone(PHONE);
        // 男 is stored as gender 1, while province and grade are stored as the picked text in
        // address and grade.
        assertEquals(1, user.gender);
        assertEquals("上海", user.address);
        assertEquals("八年级", user.grade);
    }

    /**
     * The protocol screen opens from a tap on the register screen, and its confirm button finishes
     * it rather than replacing it.
     */
    @Test
    public void theProtocolOpensFromRegistrationAndClosesOnConfirm() {
        LoginRegisterActivity register = open(LoginRegisterActivity.class);
        register.findViewById(R.id.btn_loginregister_loginprotocol).performClick();
        // Screens.next suffices here, because the protocol screen starts on the click itself with
        // no request in between.
        LoginProtocolActivity protocol = Screens.next(LoginProtocolActivity.class);
        assertTrue(Screens.text(protocol).contains("注册即表示你已阅读并同意本协议"));
        protocol.findViewById(R.id.btn_loginprotocol_confirm).performClick();
        assertTrue(protocol.isFinishing());
    }

    /**
     * The reset runs on the existing Session.PHONE account, so the stored password changes from
     * its seeded value to the new hash.
     */
    @Test
    public void aForgottenPasswordIsResetAndTheUserReachesTheMainScreen() {
        LoginForgetPasswordActivity forget = open(LoginForgetPasswordActivity.class);
        type(forget, R.id.et_loginforgetpassword_phone, Session.PHONE);
        String code = requestCode(forget, R.id.btn_loginforgetpassword_sendrandomcode, Session.PHONE);
        type(forget, R.id.et_loginforgetpassword_randomcode, code);
        forget.findViewById(R.id.btn_loginforgetpassword_next).performClick();

        LoginResetPasswordActivity reset = Screens.next(LoginResetPasswordActivity.class);
        // The code screen finishes as soon as it starts the reset screen.
        assertTrue(forget.isFinishing());
        type(reset, R.id.et_loginresetpassword_password, "654321");
        type(reset, R.id.et_loginresetpassword_againpassword, "654321");
        reset.findViewById(R.id.btn_loginresetpassword_confirm).performClick();

        Screens.awaitNext(MainActivity.class);
        // Only the hash of the new password is compared, and only after MainActivity has appeared.
        assertEquals(Store.md5("654321"), ApiServer.store().userByPhone(Session.PHONE).password);
        assertTrue(reset.isFinishing());
    }
}
