/*
 * Shows one image, downloaded from the "url" intent extra, full screen. A tap closes the screen,
 * and a long press offers to save the image as a JPEG. The download callback stores the bitmap in
 * a field that the save handler later reads. Saving before the download has finished, or after it
 * failed, therefore only shows the failure toast. The save folder comes from the "CK_PATH_PIC"
 * preference, with the external storage root as the default. The file name comes from the
 * "filename" extra.
 */
package com.velnelor.zhongkao.module.anchor.fansparty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelor.commonutils.FileNameUtils;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.BitmapCallback;
import com.velnelor.okhttputils.request.HttpRequest;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.common.MediaScanner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PinchImageViewActivity extends BaseActivity {

    private ImageView imageView;
    private String imageUrl;
    /**
     * Stays null until the download succeeds; the save handler checks it before writing.
     */
    private Bitmap bitmap;
    private String fileName;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        imageUrl = getIntent().getStringExtra("url");
        fileName = getIntent().getStringExtra("filename");
        // Without a "filename" extra, a generated name is used so that a save still has a target
        // file.
        if (fileName == null) {
            fileName = FileNameUtils.createFileName();
        }
        imageView = (ImageView) findViewById(R.id.img_pinch_imageview);

        // With no URL there is nothing to show, so the screen closes before any request or
        // listener is set up.
        if (imageUrl == null) {
            finish();
            return;
        }

        ((HttpRequest) OkHttpUtils.request(imageUrl).build()).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap result, Call call, Response response) {
                // The bitmap is kept here as well as shown, so a later long-press save can
                // compress it.
                bitmap = result;
                imageView.setImageBitmap(result);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed download leaves the bitmap null, so a later save reports failure.
                super.onError(call, response, e);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Asks the user to confirm before saving; declining does nothing, as the empty
                // onCancel below shows.
                new ConfirmDialog(PinchImageViewActivity.this, "提醒", "将壁纸保存到相册？", "确定", "取消",
                        true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        if (bitmap == null) {
                            Toast.makeText(PinchImageViewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The folder path is read from the preferences on each save, so a changed
                        // setting applies to the next save.
                        File path = new File(AppPrefs.getInstance().get("CK_PATH_PIC", Environment.getExternalStorageDirectory().getAbsolutePath()));
                        if (!path.exists()) {
                            // mkdir creates only the last folder level; if a parent is missing,
                            // opening the stream below throws FileNotFoundException and the toast
                            // reports failure.
                            path.mkdir();
                        }
                        // The file is created inside that folder, so a trailing separator is
                        // optional. For example "/sdcard/pics" and "abc" + ".jpg" give
                        // "/sdcard/pics/abc.jpg".
                        final File imageFile = new File(path, fileName + ".jpg");
                        // Stays empty only if the try block throws something other than the two
                        // caught exceptions.
                        String message = "";
                        BufferedOutputStream bos = null;
                        try {
                            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                            // Quality 100 is the highest JPEG quality that compress accepts.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            // Clearing the reference after a successful close keeps the finally
                            // block from closing the stream a second time.
                            bos = null;
                            // The message shows the path of imageFile.
                            message = "图片成功保存到" + imageFile.getAbsolutePath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            message = "保存失败";
                        } catch (IOException e) {
                            e.printStackTrace();
                            message = "保存失败";
                        } finally {
                            // Reached only when writing failed after the stream was opened, so the
                            // file handle is still released.
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Always report the outcome and let the media scanner pick up the file
                            final String toastMessage = message;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PinchImageViewActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
                                    // The scanner is also given the file when the save failed.
                                    new MediaScanner(App.AppContext, imageFile);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                }).show();
                // Returning true consumes the long press, so the click listener that closes the
                // screen does not also fire.
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pinchimageview;
    }
}
