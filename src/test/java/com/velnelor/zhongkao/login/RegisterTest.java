/*
 * Covers phone registration on the stub server. openRegister reaches the register screen from the
 * login choices. requestCode asks for a code and reads it back from the stub store. fill enters
 * the code with the password abc123. registerNewUser chains these steps to reach the profile
 * screen. The profile test picks gender, province and grade through list dialogs with pick. The
 * refusal tests check the error label, and check that no user or next screen appears.
 */
package com.velnelor.zhongkao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.login.AgreementActivity;
import com.velnelor.zhongkao.activity.login.DetailActivity;
import com.velnelor.zhongkao.activity.login.PhoneRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apistub.ApiServer;
import apistub.Store;

@RunWith(AppTestRunner.class)
public class RegisterTest {

    /**
     * wrongCodeIsRefused asserts that no user exists for this phone afterwards.
     */
    private static final String PHONE = "13900000001";

    @Test
    public void phoneRegistrationCreatesTheUserAndAsksForTheProfile() {
        registerNewUser();
        Store.User user = ApiServer.store().userByPhone(PHONE);
        // The store keeps the password as an MD5 digest, so it is compared through Store.md5.
        assertEquals(Store.md5("abc123"), user.password);
    }

    @Test
    public void newUserPicksGenderProvinceAndGrade() {
        DetailActivity detail = registerNewUser();
        TextView grade = detail.findViewById(R.id.txtDetailGrade2);
        // The grade label fills in asynchronously, and picking before that would race its default.
        Screens.until(() -> grade.getText().length() > 0);

        detail.findViewById(R.id.layDetailSex).performClick();
        pick("男");
        detail.findViewById(R.id.layDetailProvince).performClick();
        pick("上海");
        // Picking 上海 resets the grade to 六年级. Waiting for that keeps the reset from overwriting
        // the later pick of 八年级.
        Screens.until(() -> "六年级".contentEquals(grade.getText()));
        detail.findViewById(R.id.layDetailGrade).performClick();
        pick("八年级");
        detail.findViewById(R.id.btnDetailOK).performClick();

        Screens.awaitNext(MainActivity.class);
        Store.User user = ApiServer.store().userByPhone(PHONE);
        // Picking 男 must be stored on the user as gender 1.
        assertEquals(1, user.gender);
        assertEquals("上海", user.address);
        assertEquals("八年级", user.grade);
    }

    @Test
    public void agreementShowsTheUserAgreement() {
        PhoneRegisterActivity register = openRegister();
        register.findViewById(R.id.txtPhoneRegisterUserProtocal).performClick();
        AgreementActivity agreement = Screens.awaitNext(AgreementActivity.class);
        TextView content = agreement.findViewById(R.id.txtAgreeContent);
        assertTrue(content.getText().toString().contains("注册即表示你已阅读并同意本协议"));
        agreement.findViewById(R.id.btnAgreeOK).performClick();
        // The OK button finishes the agreement screen.
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() {
        PhoneRegisterActivity register = openRegister();
        String code = requestCode(register);
        // The wrong code is the real one plus one, kept to six digits. For example, 000123 becomes
        // 000124, and 999999 wraps to 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        fill(register, wrong);
        register.findViewById(R.id.imgPhoneRegisterRegister).performClick();

        TextView error = register.findViewById(R.id.txtPhoneRegisterError);
        assertTrue(error.isShown());
        assertEquals("验证码错误，请重新获取", error.getText().toString());
        // A refused code must leave no user for the phone.
        assertNull(ApiServer.store().userByPhone(PHONE));
    }

    @Test
    public void emptyPhoneIsRefused() {
        PhoneRegisterActivity register = openRegister();
        register.findViewById(R.id.txtPhoneRegisterGetCode).performClick();
        TextView error = register.findViewById(R.id.txtPhoneRegisterError);
        assertTrue(error.isShown());
        assertEquals("手机号不能为空", error.getText().toString());
        // An empty phone is refused on the spot, and no activity is started.
        assertNull(Screens.nextIntent());
    }

    /** Login choices → register → code → register → the profile screen. */
    private static DetailActivity registerNewUser() {
        PhoneRegisterActivity register = openRegister();
        fill(register, requestCode(register));
        register.findViewById(R.id.imgPhoneRegisterRegister).performClick();
        return Screens.awaitNext(DetailActivity.class);
    }

    private static PhoneRegisterActivity openRegister() {
        Session.openLoginChoices().findViewById(R.id.layLoginPreRegister).performClick();
        return Screens.awaitNext(PhoneRegisterActivity.class);
    }

    /** Asks for a code and waits for the reply; returns the code that the "SMS" brought. */
    private static String requestCode(PhoneRegisterActivity register) {
        ((EditText) register.findViewById(R.id.txtPhoneRegisterPhone)).setText(PHONE);
        register.findViewById(R.id.txtPhoneRegisterGetCode).performClick();
        // The progress dialog closing means the stub server has answered, so lastCode is the code
        // just sent.
        Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ApiServer.store().lastCode(PHONE);
    }

    private static void fill(PhoneRegisterActivity register, String code) {
        ((EditText) register.findViewById(R.id.txtPhoneRegisterRandomCode)).setText(code);
        ((EditText) register.findViewById(R.id.txtPhoneRegisterPwd)).setText("abc123");
    }

    /** Taps the row with the text in the list dialog that is open. */
    private static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lvDialogListview);
        // Rows are built from the adapter with getView rather than read from the list's children,
        // so a row off screen can still be found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (text.contentEquals(((TextView) row.findViewById(R.id.txtDetailText)).getText())) {
                // The click goes to the row's clickable layout. The zero-length idle runs the work
                // the selection posts.
                row.findViewById(R.id.layDetailClick).performClick();
                Screens.idle(Duration.ZERO);
                return;
            }
        }
        // When no row has the text, the test fails and names the text.
        throw new AssertionError("no row " + text);
    }
}
