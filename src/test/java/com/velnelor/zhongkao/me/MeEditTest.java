/*
 * Drives the profile edit screen and checks that the stub server's user 1001 and the cached
 * "gUser" config entry both change. Each picture step is handled by `answer`: it takes the next
 * activity started for a result, checks its action, writes `PHOTO` to any EXTRA_OUTPUT path and
 * returns RESULT_OK. So the camera or gallery request and then the crop must be answered in the
 * order the screen starts them. List choices go through `pick`, which taps a dialog row and idles
 * the main looper so the choice lands before the next step.
 */
package com.velnelor.zhongkao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.me.MeEditActivity;
import com.velnelor.zhongkao.activity.me.MeEditNickNameActivity;
import com.velnelor.zhongkao.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import apistub.ApiServer;
import apistub.Store.User;

/** Edit the profile. The camera, the gallery and the crop are other apps: the test answers their results. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeEditTest {

    /**
     * A PNG from the stub server's data, returned as the picture for every camera, gallery and
     * crop answer.
     */
    private static final File PHOTO = new File("stubs/server/data/files/campaign/lottery_bg.png");

    private static MeEditActivity openEdit() {
        // Logs in and taps the edit button on the main screen; the returned edit screen is the
        // next one started.
        Session.logIn().findViewById(R.id.btnMeEdit).performClick();
        return Screens.awaitNext(MeEditActivity.class);
    }

    /** The other app's answer: writes the picture where the app asked for it (EXTRA_OUTPUT), if it asked. */
    private static void answer(MeEditActivity edit, String action, Intent data) throws Exception {
        // Each call consumes one pending request, so two calls in a row answer the capture or pick
        // first and the crop second.
        IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            // Parent folders are made first, since `Files.copy` does not create them.
            // REPLACE_EXISTING lets a later answer overwrite a file left by an earlier one.
            new File(out.getPath()).getParentFile().mkdirs();
            Files.copy(PHOTO.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // The result is delivered against the same intent that was asked, so the screen can match
        // it to its own request.
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void avatarFromTheCameraOrTheGalleryIsCroppedAndUploaded() throws Exception {
        MeEditActivity edit = openEdit();
        User user = ApiServer.store().user(1001);
        edit.findViewById(R.id.layMeEditAvar).performClick();
        Ui.awaitDialog().findViewById(R.id.takePic).performClick();
        answer(edit, "android.media.action.IMAGE_CAPTURE", null);
        answer(edit, "com.android.camera.action.CROP", new Intent());
        // The wait ends only when the stored avatar is an upload path and the cached user in
        // config already includes that same path.
        Screens.until(() -> user.avatar.contains("/upload/") && AppConfig.getInstance().lookup("gUser").contains(user.avatar));

        // The first upload's path is kept so the second upload can be detected by its change.
        String first = user.avatar;
        edit.findViewById(R.id.layMeEditAvar).performClick();
        Ui.awaitDialog().findViewById(R.id.getPic).performClick();
        // The gallery answer returns `PHOTO` itself as the picked data Uri; the pick request
        // carries no EXTRA_OUTPUT, so nothing is copied.
        answer(edit, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(PHOTO.getAbsoluteFile())));
        answer(edit, "com.android.camera.action.CROP", new Intent());
        Screens.until(() -> !user.avatar.equals(first));
        // The uploaded image is fetched back from the stub server by URL, and it must be 164 by
        // 164 pixels.
        BufferedImage uploaded = ImageIO.read(new URL(user.avatar));
        assertEquals(164, uploaded.getWidth());
        assertEquals(164, uploaded.getHeight());
    }

    /** Picks the row of the list dialog. */
    private static void pick(int position) {
        // The dialog is waited for first. The row's click area is then tapped, rather than the
        // list item itself.
        ListView list = (ListView) Ui.awaitDialog().findViewById(R.id.lvDialogListview);
        Ui.row(list, position).findViewById(R.id.layDetailClick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void genderProvinceAndGradeAreSavedOnBack() {
        MeEditActivity edit = openEdit();
        Screens.until(() -> Screens.text(edit).contains("初三"));
        edit.findViewById(R.id.layMeEditSex).performClick();
        pick(0);
        edit.findViewById(R.id.layMeEditProvince).performClick();
        pick(1);
        // After province row 1 is picked, the grade row's value changes, so the grade list depends
        // on the chosen province.
        Screens.until(() -> Screens.text(edit).contains("上海\n年级\n六年级"));
        edit.findViewById(R.id.layMeEditGrade).performClick();
        pick(1);
        assertTrue(Screens.text(edit).contains("性别\n女\n省份\n上海\n年级\n七年级"));

        // The server is checked only after back has finished the screen, since saving happens on
        // leaving.
        edit.findViewById(R.id.btnTopBack).performClick();
        Screens.until(edit::isFinishing);
        User user = ApiServer.store().user(1001);
        // Row positions are not the stored values: gender row 0 is saved as 0, province row 1 as 2
        // and grade row 1 as 11.
        assertEquals(0, user.gender);
        assertEquals(2, user.province);
        assertEquals(11, user.grade3);
    }

    @Test
    public void nicknameIsSaved() {
        openEdit().findViewById(R.id.layMeEditNickname).performClick();
        MeEditNickNameActivity nick = Screens.next(MeEditNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.edtNicknameText)).setText(" 明明 ");
        nick.findViewById(R.id.btnTopBtn).performClick();
        Screens.until(nick::isFinishing);
        // The trimmed name must reach both the stub server's user record and the cached "gUser"
        // config entry.
        assertEquals("明明", ApiServer.store().user(1001).nickname);
        assertTrue(AppConfig.getInstance().lookup("gUser").contains("明明"));
    }
}
