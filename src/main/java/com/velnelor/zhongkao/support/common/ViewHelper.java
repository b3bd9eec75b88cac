package com.velnelor.zhongkao.support.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ViewHelper {

    /**
     * Download-button state per row of AdAdapter. A position never set reads as false; set grows
     * the list as needed.
     */
    private static final List<Boolean> checkStates = new ArrayList<Boolean>() {
        @Override
        public Boolean get(int index) {
            fill(index);
            return super.get(index);
        }

        @Override
        public Boolean set(int index, Boolean element) {
            fill(index);
            return super.set(index, element);
        }

        private void fill(int index) {
            while (size() <= index) {
                add(false);
            }
        }
    };

    public static List<Boolean> getCheckStates() {
        return checkStates;
    }

    /**
     * Sizes the view as fractions of the screen, for a 360x640 design: width, left and right are
     * fractions of the screen width, height, top and bottom of the screen height. For example
     * height 0.075 is 48 of 640. A negative width or height is passed through as is, so -1 is
     * MATCH_PARENT. The view's own layout params are changed, whatever the parent layout.
     */
    public static void setViewLayout(View view, double width, double height, double left, double top,
                                     double right, double bottom) {
        int screenWidth = Integer.parseInt(AppConfig.getInstance().lookup("screenwidth"));
        int screenHeight = App.appContext.getResources().getDisplayMetrics().heightPixels;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width < 0 ? (int) width : (int) (width * screenWidth);
        params.height = height < 0 ? (int) height : (int) (height * screenHeight);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins((int) (left * screenWidth), (int) (top * screenHeight),
                    (int) (right * screenWidth), (int) (bottom * screenHeight));
        }
        view.setLayoutParams(params);
    }

    /**
     * True, with a toast, when the user allows only Wi-Fi ("gDownloadWifiLimit") and the current
     * network is not Wi-Fi. The caller then does not go on to use the network.
     */
    public static boolean blockIfNotWifi(Context context) {
        if ("true".equals(AppConfig.getInstance().lookup("gDownloadWifiLimit"))
                && !"WIFI".equals(AppConfig.getInstance().lookup("network_type"))) {
            new MessageToast(context.getString(R.string.wifi_only), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Saves the activity's window as a JPEG in "gPathpic", without the top statusBarHeight pixels,
     * and tells the user where it went.
     */
    public static void saveScreenshot(Activity activity, int statusBarHeight) {
        View decorView = activity.getWindow().getDecorView();
        Bitmap full = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(full));
        Bitmap shot = Bitmap.createBitmap(full, 0, statusBarHeight, full.getWidth(), full.getHeight() - statusBarHeight);

        String dirPath = AppConfig.getInstance().lookup("gPathpic");
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dirPath + "screenshot_" + DateUtil.currentTimestamp() + ".jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                shot.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            new MessageToast("图片成功保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            new MediaScanner(App.appContext, file);
        } catch (Exception e) {
            e.printStackTrace();
            new MessageToast("保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
