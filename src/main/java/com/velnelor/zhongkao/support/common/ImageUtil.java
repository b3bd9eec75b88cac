/*
 * Helpers for images: converting dp to pixels with the stored screen density, and building
 * Universal Image Loader display options.
 */
package com.velnelor.zhongkao.support.common;

import android.graphics.Bitmap;

import com.velnelor.zhongkao.config.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {

	/**
	 * 将dp转换为对应的px
	 */
	public static int dpToPx(int value) {
		// The density is read as a string from config under "screendensity"; adding 0.5 before the
		// int cast rounds, so 3 dp at 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (value * Float
				.parseFloat(AppConfig.getInstance().lookup("screendensity"))
				+ 0.5f);
	}

	public static DisplayImageOptions buildImageOptions(int defaultResId) {
		// The one resource covers loading, empty-URI and failure. RGB_565 uses two bytes per pixel
		// and stores no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}
}
