/*
 * Drives the edit-profile screen on top of ProfileChoicesPresenter. start reads the stored gUser
 * JSON and builds the sex choices, so it must run before loadProfile, which shows nickname and sex
 * and starts the province and then grade requests. An avatar change goes from a dialog to a camera
 * or gallery activity and returns through handleActivityResult. There it is cropped and scaled
 * into a cache file and uploaded, and the returned url updates gUser and the view. saveProfile
 * submits the choices, and onSaved or onSaveFailed then closes the page.
 */
package com.velnelor.zhongkao.module.editinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.common.base.Preconditions;
import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.IModel;
import com.velnelor.models.model.UserModel;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.module.editinfo.fanscircle.FansCircleActivity;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.dialog.AvatarChangeDialog;
import com.velnelor.zhongkao.util.MessageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 编辑资料（与旧版MeEditActivity相同）：用户取自gUser；省份列表取自user_provincelist，年级随所选省份取自user_grade3list，
 * 性别只有女/男两项。确定时把性别、省份、年级提交user_update，然后关闭页面。
 * 头像：拍照或从相册选取，裁成164×164的方图后上传user_avatarset，成功后写回gUser
 */
public class EditInfoPresenter extends ProfileChoicesPresenter implements EditInfoContract.Presenter {

    /**
     * Request codes that tell handleActivityResult whether a result came from the camera or from
     * the gallery.
     */
    private static final int PIC_TAKE = 1234;
    private static final int PIC_GET = 1235;
    /**
     * Side length in pixels of the square avatar that is uploaded.
     */
    private static final int AVATAR_SIZE = 164;

    private final EditInfoContract.View2 view;
    // 拍照的输出文件，每次进入页面一个
    private File takeFile;

    public EditInfoPresenter(EditInfoContract.View2 view, Intent intent) {
        super(view);
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        user = gson.fromJson(AppPrefs.getInstance().getString("gUser", ""), UserModel.class);
        // loadSexes reads the user's gender, so the user must be loaded before this call.
        loadSexes();
    }

    @Override
    public void loadProfile() {
        view.showNickname(user.getDisplayName());
        // selectedSex was set from the stored gender in loadSexes, so this shows the user's saved
        // sex.
        view.showSex(sexes.get(selectedSex).getName());
        // On the first call provinces is still null, so this only requests the province list;
        // grades are fetched when loadProvinces runs again after the province is shown.
        loadProvinces();
    }

    @Override
    public void loadAvatar() {
        view.showAvatar(user.getAvatar());
    }

    /**
     * 回到页面时重读gUser，显示在昵称页改过的昵称；所选的性别、省份、年级不变
     */
    @Override
    public void refresh() {
        UserModel saved = gson.fromJson(AppPrefs.getInstance().getString("gUser", ""), UserModel.class);
        if (saved != null) {
            user = saved;
            view.showNickname(user.getDisplayName());
        }
    }

    @Override
    public void loadProvinces() {
        // Three cases: null means the list has not arrived, so request it; a non-empty list means
        // a province is selected, so fetch its grades; an empty list does nothing.
        if (provinces == null) {
            requestProvinces();
        } else if (provinces.size() > 0) {
            requestGrades(provinces.get(selectedProvince).getId());
        }
    }

    @Override
    public void openSexPicker() {
        // Copies into a new list typed as IModel because the picker takes the shared model
        // interface.
        view.showSexPicker(new ArrayList<IModel>(sexes), selectedSex);
    }

    @Override
    public void openGradePicker() {
        // grades is null while a request is in flight, because requestGrades clears it, so the
        // picker does not open until the reply arrives.
        if (grades != null && grades.size() > 0) {
            view.showGradePicker(new ArrayList<IModel>(grades), selectedGrade);
        }
    }

    @Override
    public void openProvincePicker() {
        if (provinces != null && provinces.size() > 0) {
            view.showProvincePicker(new ArrayList<IModel>(provinces), selectedProvince);
        }
    }

    /**
     * 列表还没取到时直接关闭页面（与旧版相同）；提交后无论结果都关闭页面
     */
    @Override
    public void saveProfile() {
        // saveChoices reads provinces and grades by the selected index, so it needs both lists
        // non-empty.
        if (provinces == null || provinces.size() == 0 || grades == null || grades.size() == 0) {
            view.close();
            return;
        }
        saveChoices();
    }

    @Override
    protected void onSaved() {
        toast("设置成功");
        view.close();
    }

    @Override
    protected void onSaveFailed() {
        view.close();
    }

    @Override
    public void chooseAvatar(Activity activity) {
        new AvatarChangeDialog(activity, new AvatarChangeDialog.AvatarChangeListener() {
            @Override
            public void onTakePic() {
                // The file name is the current time in milliseconds, and the file is kept in
                // takeFile so handleActivityResult can decode it after the camera has written it.
                takeFile = new File(Environment.getExternalStorageDirectory() + "/DCIM",
                        Calendar.getInstance().getTimeInMillis() + ".png");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT asks the camera app to write the full image to this file, which is
                // then read back from takeFile.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeFile));
                view.startForResult(intent, PIC_TAKE);
            }

            @Override
            public void onGetPic() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                view.startForResult(intent, PIC_GET);
            }
        }).show();
    }

    @Override
    public void chooseAvatarCircle(Activity activity) {
        activity.startActivity(new Intent(activity, FansCircleActivity.class));
    }

    /**
     * 取消或失败的选图不处理，头像不变
     */
    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap picture = null;
        try {
            // A camera result needs takeFile set by onTakePic, and a gallery result needs a
            // content Uri in data; any other combination returns without a message.
            if (requestCode == PIC_TAKE && takeFile != null) {
                picture = BitmapFactory.decodeFile(takeFile.getPath());
            } else if (requestCode == PIC_GET && data != null && data.getData() != null) {
                picture = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
            } else {
                return;
            }
        } catch (IOException e) {
            // getBitmap can throw for an unreadable Uri; treating that as a null picture gives the
            // same failure toast as an undecodable file.
            picture = null;
        }
        if (picture == null) {
            toast("头像上传失败");
            return;
        }
        try {
            // Only writing the cache file can throw here; upload errors are reported later through
            // the request callback.
            uploadAvatar(avatarFile(activity, picture));
        } catch (IOException e) {
            toast("头像上传失败");
        }
    }

    /**
     * 取图片中间的正方形，缩成164×164的PNG
     */
    private static File avatarFile(Activity activity, Bitmap picture) throws IOException {
        // Example: a 400×300 picture gives side 300, x offset (400-300)/2 = 50 and y offset 0, so
        // the central 300×300 square is taken and then scaled to 164×164.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        Bitmap avatar = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        // The cache file name is fixed, so each upload overwrites the previous file.
        File file = new File(activity.getCacheDir(), "avatar_upload.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed in finally so the stream is released even if compress throws.
            out.close();
        }
        return file;
    }

    /**
     * multipart：uid和文件avatar；成功时回复的url是新头像
     */
    private void uploadAvatar(File file) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        final MessageCallback callback = new MessageCallback() {
            @Override
            protected void onSuccess(String body, Call call, Response response) {
                // Reads the url field of the reply; persisting it into gUser lets other screens
                // that read gUser see the new avatar.
                String url = JsonUtils.responseOf(body).getAsJsonObject().get("url").getAsString();
                user.setAvatar(url);
                AppPrefs.getInstance().put("gUser", gson.toJson(user));
                view.showAvatar(url);
            }

            @Override
            protected void onMessage(String msg) {
                toast("头像上传失败");
            }
        };
        Request request = new Request.Builder().url(UserApi.userAvatarSet).post(body).build();
        // Uses the raw OkHttp client with enqueue and routes failures, non-2xx codes and body-read
        // errors into the MessageCallback, so the same success and message paths apply as for the
        // other requests.
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.handleError(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException carrying the code and is handled
                        // like a network failure.
                        callback.handleError(call, response, new IOException("HTTP " + response.code()));
                        return;
                    }
                    callback.handleBody(call, response, response.body().bytes());
                } catch (IOException e) {
                    callback.handleError(call, response, e);
                } finally {
                    // Closing in finally releases the response whether the body was read or an
                    // error was handled.
                    response.close();
                }
            }
        });
    }
}
