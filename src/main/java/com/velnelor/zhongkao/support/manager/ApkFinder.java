/*
 * Finds downloaded files whose names end with a fixed suffix and reports the name prefix of the
 * most recently modified one. getLatestApkName calls findApkFiles, which rebuilds the folder list
 * and starts a fresh result list on every call, then has scanDirectory recurse through each
 * folder. Folders sit under external storage when it is mounted, otherwise under the app's private
 * files directory.
 */
package com.velnelor.zhongkao.support.manager;

import android.os.Environment;

import com.velnelor.zhongkao.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找apk文件
 */
public class ApkFinder {
	private static ApkFinder mInstance;
	private List<File> apkFiles;
	private List<String> searchDirs;
	/**
	 * Matched with endsWith, so the check is case-sensitive and looks only at the end of the name.
	 */
	private String apkSuffix = "_zkfb_web_release.apk";

	private ApkFinder() {

	}

	public static ApkFinder getInstance() {
		if (mInstance == null) {
			mInstance = new ApkFinder();
		}
		return mInstance;
	}

	/**
	 * Depth-first walk that appends matches to apkFiles; listFiles returns null for a folder that
	 * is missing or unreadable, so such folders are skipped without error.
	 */
	private void scanDirectory(File directory) {
		File[] allFiles = directory.listFiles();
		if (allFiles != null) {
			for (File file : allFiles) {
				if (file.isDirectory()) {
					scanDirectory(file);
				} else {
					if (file.getName().endsWith(apkSuffix)) {
						this.apkFiles.add(file);
					}
				}
			}
		}
	}

	private void initSearchDirs() {
		String basePath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			basePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		else
			basePath = (App.appContext).getFilesDir().getAbsolutePath();

		searchDirs = new ArrayList<String>();

		searchDirs.add(basePath + "/tencent/QQfile_recv");
		searchDirs.add(basePath + "/tencent/QQifile_recv");
		searchDirs.add(basePath + "/Download");
		searchDirs.add(basePath + "/下载/App");
		searchDirs.add(basePath + "/2345Browser/2345Packages");
		searchDirs.add(basePath + "/UCDownloads");
		searchDirs.add(basePath + "/QQBrowser/安装包");
		searchDirs.add(basePath + "/kbrowser_fast/download");
		searchDirs.add(basePath + "/SogouExplorer/download");
		searchDirs.add(basePath + "/360Browser/download");
		searchDirs.add(basePath + "/VCBrowser/VCBrowser_download");
		searchDirs.add(basePath + "/360Chrome/download");
		searchDirs.add(basePath + "/Qiyu_downloads");
		searchDirs.add(basePath + "/ColorOS/Browser/Download");

	}

	public List<File> findApkFiles() {
		this.initSearchDirs();
		// A new list on each call keeps results from piling up across repeated scans.
		this.apkFiles = new ArrayList<File>();
		for (int i = 0; i < this.searchDirs.size(); i++) {
			scanDirectory(new File(this.searchDirs.get(i)));
		}
		return apkFiles;
	}

	/**
	 * Returns null when no file matches. Strict less-than keeps the first file seen among equal
	 * timestamps. The name is cut at the first underscore, so "abc_zkfb_web_release.apk" yields
	 * "abc".
	 */
	public String getLatestApkName() {
		this.findApkFiles();
		long lastModifiedTime = 0;
		String name = null;
		for (File file : this.apkFiles) {
			if (lastModifiedTime < file.lastModified()) {
				lastModifiedTime = file.lastModified();
				name = file.getName().split("_")[0];
			}
		}
		return name;
	}
}
