/*
 * Drives the forum web page: start hands the launching Intent to the view, selectImage opens a
 * content picker under REQUEST_PICK_IMAGE, and handleActivityResult reads the picked image, posts
 * it as Base64 with the user id, and gives the first returned URL to the page. Read and upload
 * failures are reported as toasts on the Activity passed in.
 */
package com.velnelor.zhongkao.module.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnelor.models.response.ForumUploadPicResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.prefs.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 互动区：页面参数来自Intent（url、refer、hasBackToIndex）；网页要插图时选一张图片，上传后把地址交给网页
 */
public class ForumController implements ForumContract.ForumPresenter {

    /**
     * Ties selectImage to handleActivityResult; results with other request codes stop at the first
     * check.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;

    private final ForumContract.ForumView view;
    private final Intent intent;

    public ForumController(ForumContract.ForumView view, Intent intent) {
        this.view = view;
        this.intent = intent;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.readIntentExtras(intent);
    }

    @Override
    public void selectImage(Context context) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        view.launchForResult(pick, REQUEST_PICK_IMAGE);
    }

    @Override
    public void handleActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without a Uri are ignored without any message.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        byte[] image;
        try {
            // The whole file is read into memory as it is, with no scaling or recompression.
            image = readAll(activity.getContentResolver().openInputStream(data.getData()));
        } catch (IOException e) {
            Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post(UserApi.barUploadPic)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("pic", Base64.encodeToString(image, Base64.NO_WRAP))
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // Only the first URL of the parsed response is passed to the page.
                        List<String> urls = new Gson().fromJson(body, ForumUploadPicResponse.class).getResponse().getUrls();
                        view.insertImage(urls.get(0));
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        // A failure shows the server's message; parse and network errors below
                        // show a fixed text instead.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, then closes it in finally, so the
     * stream is closed on success and on IOException alike.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
