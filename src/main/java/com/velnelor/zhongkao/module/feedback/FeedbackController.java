/*
 * Collects feedback text, a contact and an optional picked screenshot, and posts them with the
 * user id and device model to the feedback endpoint. selectPicture launches a picker under
 * PIC_GET, handleActivityResult stores the returned Uri and shows it, and submit validates,
 * encodes the stored picture and sends one request. Progress appears only after validation and
 * encoding have passed, and both callback outcomes hide it again.
 */
package com.velnelor.zhongkao.module.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Preconditions;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.request.PostRequest;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.FeedbackApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.util.MessageCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈：内容和联系方式都不能为空（与旧版相同）；选了截图时，截图缩到边长不超过1000后以Base64（pic）一起提交。
 * 成功后提示并关闭页面，失败时留在页面上可以再提交
 */
public class FeedbackController implements FeedbackContract.FeedbackPresenter {

    /**
     * Request code shared by selectPicture and handleActivityResult; results carrying any other
     * code are ignored.
     */
    private static final int PIC_GET = 1235;

    private final FeedbackContract.FeedbackView view;
    // 选中的截图，没有时为null
    private Uri pictureUri;

    public FeedbackController(FeedbackContract.FeedbackView view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        view.launchForResult(intent, PIC_GET);
    }

    @Override
    public void removePicture() {
        // Only clears the stored Uri, so the next submit sends no pic field.
        pictureUri = null;
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without a Uri leave any earlier picture in place; a
        // successful pick replaces it.
        if (requestCode == PIC_GET && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            pictureUri = data.getData();
            view.showPicture(pictureUri.toString());
        }
    }

    @Override
    public void submit(String content, String contact) {
        if (TextUtils.isEmpty(content)) {
            view.showToast("请输入反馈内容");
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            view.showToast("请输入QQ/手机号");
            return;
        }

        // uid is the stored clientid turned into a string, "0" when none is stored.
        PostRequest request = OkHttpUtils.post(FeedbackApi.feedbackPut)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("content", content)
                .params("contact", contact)
                .params("model", Build.MODEL);
        // Encoding runs before showProgress, so a failed read returns with no progress shown;
        // pictureUri stays set, so submitting again retries the same picture unless it is removed
        // or replaced.
        if (pictureUri != null) {
            String pic = encodePicture(pictureUri);
            if (pic == null) {
                view.showToast("截图读取失败，请重新选择");
                return;
            }
            request.params("pic", pic);
        }

        view.showProgress();
        request.execute(new MessageCallback() {
            @Override
            protected void onSuccess(String body, Call call, Response response) {
                view.hideProgress();
                view.showToast("反馈成功");
                view.registerEventBus();
            }

            @Override
            protected void onMessage(String msg) {
                // Progress is hidden and the page is not closed here, so the same inputs can be
                // submitted again.
                view.hideProgress();
                view.showToast(msg);
            }
        });
    }

    /**
     * 截图边长超过1000时逐次缩小一半（与旧版头像相同），压成JPEG后转Base64；读不出图片时返回null
     */
    private static String encodePicture(Uri uri) {
        Bitmap pic;
        try {
            pic = MediaStore.Images.Media.getBitmap(App.AppContext.getContentResolver(), uri);
        } catch (IOException e) {
            return null;
        }
        if (pic == null) {
            return null;
        }
        // Each pass halves both sides until neither exceeds 1000: 4000x3000 becomes 2000x1500,
        // then 1000x750, and stops; a 1000x1000 picture is not scaled at all.
        while (pic.getWidth() > 1000 || pic.getHeight() > 1000) {
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f);
            pic = Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), pic.getHeight(), matrix, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 text on one line with no line breaks inside the form field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
