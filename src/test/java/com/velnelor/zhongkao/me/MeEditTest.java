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
import com.velnelor.zhongkao.activity.MainActivity;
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
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import apistub.ApiServer;
import apistub.Store.User;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeEditTest {

    private static MeEditActivity openEdit() {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.btnMeEdit).performClick();
        return Screens.awaitNext(MeEditActivity.class);
    }

    /** Picks the row of the list dialog that the row's layout holds. */
    private static void pick(int position) {
        ListView list = (ListView) Ui.awaitDialog().findViewById(R.id.lvDialogListview);
        Ui.row(list, position).findViewById(R.id.layDetailClick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the crop app: writes the cropped square where the app asked for it. */
    private static void crop(MeEditActivity edit) throws Exception {
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(photo().toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static File photo() {
        return Paths.get(System.getProperty("user.dir"), "stubs/server/data/files/campaign/lottery_bg.png").toFile();
    }

    @Test
    public void avatarFromTheCameraOrTheGalleryIsCroppedAndUploaded() throws Exception {
        MeEditActivity edit = openEdit();
        edit.findViewById(R.id.layMeEditAvar).performClick();
        Ui.awaitDialog().findViewById(R.id.takePic).performClick();
        IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        Files.copy(photo().toPath(), shot.toPath());
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(edit);
        User user = ApiServer.store().user(1001);
        Screens.until(() -> user.avatar.contains("files/avatar/upload/") && AppConfig.getInstance().lookup("gUser").contains(user.avatar));

        String first = user.avatar;
        edit.findViewById(R.id.layMeEditAvar).performClick();
        Ui.awaitDialog().findViewById(R.id.getPic).performClick();
        IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        crop(edit);
        Screens.until(() -> !user.avatar.equals(first));
        BufferedImage uploaded = ImageIO.read(new URL(user.avatar));
        assertEquals(164, uploaded.getWidth());
        assertEquals(164, uploaded.getHeight());
    }

    @Test
    public void genderProvinceAndGradeAreSavedOnBack() {
        MeEditActivity edit = openEdit();
        Screens.until(() -> Screens.text(edit).contains("初三"));
        edit.findViewById(R.id.layMeEditSex).performClick();
        pick(0);
        edit.findViewById(R.id.layMeEditProvince).performClick();
        pick(1);
        Screens.until(() -> Screens.text(edit).contains("上海\n六年级"));
        edit.findViewById(R.id.layMeEditGrade).performClick();
        pick(1);
        assertTrue(Screens.text(edit).contains("女\n上海\n七年级"));

        edit.findViewById(R.id.btnTopBack).performClick();
        Screens.until(edit::isFinishing);
        User user = ApiServer.store().user(1001);
        assertEquals(0, user.gender);
        assertEquals(2, user.province);
        assertEquals(11, user.grade3);
    }

    @Test
    public void nicknameIsSaved() {
        MeEditActivity edit = openEdit();
        edit.findViewById(R.id.layMeEditNickname).performClick();
        MeEditNickNameActivity nick = Screens.next(MeEditNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.edtNicknameText)).setText(" 明明 ");
        nick.findViewById(R.id.btnTopBtn).performClick();
        Screens.until(nick::isFinishing);
        assertEquals("明明", ApiServer.store().user(1001).nickname);
        assertTrue(AppConfig.getInstance().lookup("gUser").contains("明明"));
    }
}
