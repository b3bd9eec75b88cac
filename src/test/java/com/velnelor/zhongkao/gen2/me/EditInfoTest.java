/*
 * Exercises the profile editing screens for user 1001: the sex, province and grade pickers, an
 * avatar upload from the gallery, nickname editing, and choosing a fans circle. openEditInfo logs
 * in and returns only once the grade label has text, so the loaded profile is on screen before any
 * pick. pick is also used by the registration test and chooses a list-dialog entry by its text.
 * backTo pauses and resumes a screen as when the user comes back to it. Results are checked both
 * in ApiServer's store and in AppPrefs.
 */
package com.velnelor.zhongkao.gen2.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.me.Ui;
import com.velnelor.zhongkao.module.anchor.fansparty.FansPartyActivity;
import com.velnelor.zhongkao.module.editinfo.EditInfoActivity;
import com.velnelor.zhongkao.module.editinfo.editnickname.EditNicknameActivity;
import com.velnelor.zhongkao.module.editinfo.fanscircle.FansCircleActivity;
import com.velnelor.zhongkao.prefs.AppPrefs;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.time.Duration;

import apistub.ApiServer;
import apistub.Gen2AlbumRoutes;
import apistub.Gen2FansCircleRoutes;
import apistub.Store.User;

/** The gen-2 edit-info screens, started by Intent as the host does, for the seeded user 1001. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoTest {

    private static EditInfoActivity openEditInfo() {
        Session.logIn();
        EditInfoActivity edit = Screens.show(EditInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class));
        TextView grade = edit.findViewById(R.id.tv_editinfo_grade);
        // The grade label gets text only once the profile has loaded, so no pick happens before
        // that.
        Screens.until(() -> grade.getText().length() > 0);
        return edit;
    }

    /** Opens the row's picker (the list dialog of sex, province or grade) and taps the entry with the text. */
    public static void pick(Activity screen, int row, String text) {
        screen.findViewById(row).performClick();
        // The row's click raises a list dialog; its entries are compared by equals with the
        // adapter's items, so an item must equal the String passed in.
        ListView list = Ui.awaitDialog().findViewById(R.id.lv_list_items);
        // getCount covers every adapter entry, including rows not laid out, so entries deep in a
        // long list are found too.
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                Ui.tapRow(list, i);
                return;
            }
        }
        // A missing entry fails at once with the text it looked for.
        throw new AssertionError("no entry " + text);
    }

    /** The user comes back to the screen from the one it started. */
    private static void backTo(Activity screen) {
        // Instrumentation runs the screen's own onPause and onResume, and the idle of zero
        // duration then lets the work they posted run.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Screens.idle(Duration.ZERO);
    }

    @Test
    public void sexProvinceAndGradeAreSaved() {
        EditInfoActivity edit = openEditInfo();
        // The nickname ends a line of the screen's text.
        assertTrue(Screens.text(edit).contains("小明\n"));
        pick(edit, R.id.btn_editinfo_sex, "女");
        pick(edit, R.id.btn_editinfo_province, "上海");
        TextView grade = edit.findViewById(R.id.tv_editinfo_grade);
        // The province pick resets the grade label to 六年级, so the grade is picked only after that
        // change.
        Screens.until(() -> "六年级".contentEquals(grade.getText()));
        pick(edit, R.id.btn_editinfo_grade, "八年级");
        edit.findViewById(R.id.btn_editinfo_confirm).performClick();

        Screens.until(edit::isFinishing);
        User user = ApiServer.store().user(1001);
        // 女 is stored as gender 0 (男 gives 1 in the registration test), 上海 as province 2, and 八年级
        // as grade3 12.
        assertEquals(0, user.gender);
        assertEquals(2, user.province);
        assertEquals(12, user.grade3);
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() {
        EditInfoActivity edit = openEditInfo();
        edit.findViewById(R.id.btn_editinfo_avatar).performClick();
        // getPic is the dialog's choice that asks for a gallery image.
        Ui.awaitDialog().findViewById(R.id.getPic).performClick();
        IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        Uri picture = Uri.fromFile(new File("stubs/server/data/files/campaign/lottery_bg.png").getAbsoluteFile());
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));

        User user = ApiServer.store().user(1001);
        // The lambda rereads the avatar of the same User object on each check, and requires both
        // an /upload/ path and that path inside the gUser value in AppPrefs.
        Screens.until(() -> user.avatar.contains("/upload/") && AppPrefs.getInstance().getString("gUser", "").contains(user.avatar));
    }

    @Test
    public void nicknameIsSavedAndShownOnReturn() {
        EditInfoActivity edit = openEditInfo();
        edit.findViewById(R.id.btn_editinfo_nickname).performClick();
        EditNicknameActivity nickname = Screens.next(EditNicknameActivity.class);
        EditText field = nickname.findViewById(R.id.et_edit_nickname_edittext);
        // The field starts with the current nickname.
        assertEquals("小明", field.getText().toString());
        field.setText("  小红 ");
        nickname.findViewById(R.id.tv_widgettoolbar_btn).performClick();

        Screens.until(nickname::isFinishing);
        // The spaces typed around the name are gone from the stored value.
        assertEquals("小红", ApiServer.store().user(1001).nickname);
        backTo(edit);
        // The new name shows on the edit screen only after the return.
        assertTrue(Screens.text(edit).contains("小红\n"));
    }

    @Test
    public void aFansPartyMemberWearsItsCircle() {
        // Joining fans party 1 gives the user exactly one circle to choose.
        Gen2AlbumRoutes.joinFansParty(1001, 1);
        EditInfoActivity edit = openEditInfo();
        edit.findViewById(R.id.btn_editinfo_avatarcicle).performClick();
        FansCircleActivity circles = Screens.next(FansCircleActivity.class);
        GridView grid = circles.findViewById(R.id.gridview_fanscircle_circlelist);
        Screens.until(() -> grid.getCount() == 1);
        // The grid is measured and laid out by hand at 480 by 800, so its first child view exists
        // to be read and clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        View row = grid.getChildAt(0);
        assertEquals("王老师粉丝会", ((TextView) row.findViewById(R.id.tv_item_fanscircle_title)).getText().toString());
        row.performClick();
        circles.findViewById(R.id.tv_widgettoolbar_btn).performClick();

        Screens.until(circles::isFinishing);
        assertEquals(Integer.valueOf(1), Gen2FansCircleRoutes.wornCircle(1001));
        // The worn circle's image path is cached in AppPrefs under CK_USER_AVATAR_CIRCLE.
        assertTrue(AppPrefs.getInstance().getString("CK_USER_AVATAR_CIRCLE", "").endsWith("fans_circle1.png"));
        backTo(edit);
        // On return, the avatar circle image is visible.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.img_editinfo_avatarcircle).getVisibility());
    }

    @Test
    public void withoutACircleTheAnchorIconsOpenTheirFansParties() {
        // With no party joined, the empty layout shows, and tapping fanscircleRR starts
        // FansPartyActivity for anchor 1.
        Session.logIn();
        FansCircleActivity circles = Screens.show(FansCircleActivity.class, new Intent(RuntimeEnvironment.getApplication(), FansCircleActivity.class));
        View none = circles.findViewById(R.id.layNoCircle);
        Screens.until(none::isShown);
        circles.findViewById(R.id.fanscircleRR).performClick();
        // nextIntent is used because only the started Intent is checked, not a created screen.
        Intent opened = Screens.nextIntent();
        assertEquals(FansPartyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("anchorid", 0));
    }
}
