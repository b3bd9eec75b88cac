/*
 * Shows a centered reading-card image with two buttons. Save downloads the card and writes it as a
 * JPEG; join opens sharing for the campaign. Each button also reports to a ReadingCardListener.
 * show() inflates the layout and calls bindViews(), which displays the image from imageUrl. Saving
 * runs through an asynchronous image load: a progress dialog covers the wait, and the result is
 * reported by a toast posted to the main thread. The saved file is named from bookmarkId under the
 * "gPathpic" config path.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.common.MediaScanner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReadingCardDialog {
    private Context context;
    private Dialog dialog;
    private ImageView saveButton;
    private ImageView joinButton;
    private ImageView imageView;
    private String imageUrl;
    private String campaignId;
    private String bookmarkId;

    private View view;

    /* Begin - To display the progress UI - Begin */
    private ProgressDialog progressDialog = null;
    /* End - To display the progress UI - End */

    private ReadingCardListener listener;

    /**
     * The progress dialog is created once here and reused by every save.
     */
    public ReadingCardDialog(Context context, String bookmarkId, String imageUrl, String campaignId, ReadingCardListener listener) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.campaignId = campaignId;
        this.bookmarkId = bookmarkId;
        this.listener = listener;

        progressDialog = new ProgressDialog(context);
    }

    private void bindViews() {
        joinButton = (ImageView)view.findViewById(R.id.btn_dialogreadingcard_joinin);
        saveButton = (ImageView)view.findViewById(R.id.btn_dialogreadingcard_save);
        imageView = (ImageView)view.findViewById(R.id.img_dialogreadingcard_readingcard);

        // saveImage() only starts the load and returns, so onSave() fires before the file is
        // written and whether or not the save succeeds.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
                listener.onSave();
            }
        });

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens sharing for the campaign id, tagged "readingCampaign", then reports the
                // tap to the listener; the dialog stays open.
                ActionJumper.getInstance(context).share(campaignId, null, new String[]{"readingCampaign"});
                listener.onJoin();
            }
        });

        // With a null URL nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if(imageUrl != null) ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageUtil.buildImageOptions(R.color.trans));
    }

    private void saveImage() {
        // Progress show
        progressDialog.setMessage("正在保存图片，请稍后...");
        progressDialog.show();

        // Loads the bitmap again by URL, independently of the image view, so the save works from
        // the full loaded bitmap and not from the displayed view.
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {}

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Posted to the main looper so the dismiss and the toast touch the UI on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(context, "保存失败，请稍后再试。", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progressDialog.dismiss();

                if (bitmap != null) {
                    String message = "";

                    // mkdir() creates only the last directory level, so the parent of the
                    // configured path must already exist.
                    File dir = new File(AppConfig.getInstance().lookup("gPathpic"));
                    if(!dir.exists()) dir.mkdir();

                    // Plain concatenation, so the configured path must end in a separator. With
                    // "base/" and bookmark "42" this gives "base/bookmark_42.jpg".
                    final File picFile = new File(AppConfig.getInstance().lookup("gPathpic") + "bookmark_" + bookmarkId + ".jpg");
                    BufferedOutputStream bos = null;
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(picFile));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();

                        message = "图片成功保存到" + AppConfig.getInstance().lookup("gPathpic") + "bookmark_" + bookmarkId + ".jpg";
                    } catch (FileNotFoundException e) {
                        message = "保存失败";
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        message = "保存失败";
                        e.printStackTrace();
                        return;
                    } finally {
                        // Closes the stream when an exception skipped the close inside the try
                        // block.
                        if (bos != null) {
                            try { bos.close(); } catch (IOException ignored) {}
                        }
                        // Copied into a final local because the posted Runnable can only capture
                        // effectively final values.
                        final String toastMessage = message;
                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Message
                                Toast.makeText(App.appContext, toastMessage, Toast.LENGTH_SHORT).show();

                                // Import into - Gallery
                                MediaScanner mediaScanner = new MediaScanner(App.appContext, picFile);
                            }
                        });
                    }
                }
            }

            // Cancelling only hides the progress dialog and shows no toast.
            @Override
            public void onLoadingCancelled(String s, View view) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Centered, with no width set, so the window keeps the size given by the style and the layout.
     */
    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_readingcard, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        bindViews();

        dialog.show();
    }

    public interface ReadingCardListener {
        public void onSave();
        public void onJoin();
    }
}
