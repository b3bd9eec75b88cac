/*
 * Downloads an APK on a background thread into the cache directory while a notification shows a
 * progress bar, then opens the package installer. fetchIconAndNotify loads the optional icon in an
 * AsyncTask, and its result reaches showNotification, which posts the notification and starts
 * DownloadThread. The thread reports through handler messages: 101 for failure, 102 for success
 * with the file path, and 103 for progress. The handler updates or cancels the notification and
 * tells the NotifyCallback. notificationShown keeps a second call from starting another download
 * while one is active.
 */
package com.velnelor.zhongkao.support.download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.config.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 下载apk时展示Notification
 * 
 *
 */
public class DownloadNotification
{
	private Context context;
	private String url;
	private String title;
    private String iconUrl;

	private String progressTitle;

	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Set when the notification is posted and cleared by the failure and success messages.
	 */
	private boolean notificationShown = false;
	/**
	 * Last percent drawn; used to skip updates that don't move the bar by a whole percent.
	 */
	private int lastProgress = 0;
    private NotifyCallback callback = null;

	public DownloadNotification(Context context, String url)
	{
		this(context, url, "开始更新", null, null);
	}

	public DownloadNotification(Context context, String url, String title, String iconUrl, NotifyCallback callback)
	{
		this.context = context;
		this.url = url;
		this.title = title;
        this.iconUrl = iconUrl;

		this.progressTitle = "正在下载" + title;
        this.callback = callback;
	}

	/**
	 * Does nothing while a download is already showing. Otherwise it builds the notification,
	 * calls onShown, and only then starts the download thread.
	 */
	private void showNotification(Bitmap bitmap)
	{
		if (!notificationShown)
		{
			notificationShown = true;
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = progressTitle;
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_downloadapp);
			notification.contentView.setTextViewText(R.id.txtDownloadNotifyTitle, progressTitle);
			notification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, 0, false);
			if(bitmap!=null){
				notification.contentView.setImageViewBitmap(R.id.imgDownloadNotifyIcon, bitmap);
			}
			Intent notificationIntent = new Intent(context, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			// Id 12011 is shared with the progress updates and the cancel calls, so they all
			// target this notification.
			notificationManager.notify(12011, notification);
			if(callback!=null){
				callback.onShown();
			}
			new DownloadThread(handler).start();			
		}
	}

	/**
	 * A handler made with no Looper argument binds to the thread that constructs this object, so
	 * the messages from DownloadThread are handled there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what){
			case 101:
				if(callback!=null){
					callback.onDismissed();
				}
				notificationShown = false;
				if (notificationManager != null)
				{
					notificationManager.cancel(12011);
				}
				Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
				break;
			case 102:
				if(callback!=null){
					callback.onDismissed();
				}
				notificationShown = false;
				if (notificationManager != null)
				{
					notificationManager.cancel(12011);
				}
				String fileName = msg.obj.toString();
				installApk(fileName);
				break;
			case 103:
				DownloadProgress dp = (DownloadProgress) msg.obj;
				
				int progress = dp.getPercent();
				// Example: with lastProgress 5, a progress of 5 is skipped and 6 redraws. A
				// progress of 0 never redraws.
				boolean onSchedule = (progress - lastProgress >= 1);
				if (progress > 0 && (onSchedule || progress == 100))
				{
					lastProgress = progress;
					if (notificationManager != null && notification != null)
					{
						notification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, progress, false);
						notificationManager.notify(12011, notification);
					}
				}
				break;
			default:
				break;
		  }
		}
    };
	


	class DownloadThread extends Thread{

		private File apkFile;
		private Handler handler;
		public DownloadThread(Handler handler){
            this.handler = handler;
		}

		private void notifySuccess(){
			Message msg = handler.obtainMessage();
			msg.what = 102;
			msg.obj=apkFile.getAbsolutePath();
			handler.sendMessage(msg);
		}

		private void notifyFailure(){
			handler.sendEmptyMessage(101);
		}
		
		public void notifyProgress(DownloadProgress dp){
            Message msg = handler.obtainMessage();
            msg.what = 103;
			msg.obj = dp;
			handler.sendMessage(msg);
		}

		@Override
		public void run()
		{
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;	// 可以持续写入byte[]的输出流
			try
			{
				File cacheDir = new File((String)AppConfig.getInstance().lookup("gPathCache"));
				if(!cacheDir.exists()){
					cacheDir.mkdirs();
				}
				URL mUrl = new URL(url);
				// The name is the last segment of the URL path; a random UUID with ".apk" is used
				// when that is empty.
				String fileName = new File(mUrl.getFile()).getName();
				if(TextUtils.isEmpty(fileName)){
					fileName = UUID.randomUUID().toString()+".apk";
				}
				apkFile = new File(cacheDir,fileName);
				if(apkFile.exists()){
					apkFile.delete();
				}
				conn = (HttpURLConnection)mUrl.openConnection();

				int totalLen = conn.getContentLength();
				// Without a positive content length no percentage can be computed, so the download
				// is reported as failed before any bytes are read.
				if(totalLen>0){
					fos = new FileOutputStream(apkFile);
				}else{
					notifyFailure();
					return;
				}

				is = new BufferedInputStream(conn.getInputStream());


				
				// 2、读取文件
				byte[] buffer = new byte[1024];
				int len = -1, progress=0;
				while( (len = is.read(buffer)) > 0 ) {
					// 将Buffer中的数据写到outputStream对象中
					fos.write(buffer, 0, len);
					progress += len;
					// Each 1 KB chunk posts a message, and the handler throttles redraws.
					notifyProgress(new DownloadProgress(totalLen, progress));
				}
				notifySuccess();

			}catch(Exception e){

				e.printStackTrace();
				notifyFailure();

			}finally{
				try{
					if(conn != null) conn.disconnect();
					if(fos != null){
						fos.flush();
						fos.close();
					}
					if(is != null) is.close();
				}catch(Exception e){}
			}
		}
	}
	/**
	 * Any failure while loading the icon gives a null bitmap, and the notification is then shown
	 * without a custom icon.
	 */
	public void fetchIconAndNotify(){
		new AsyncTask(){

			protected Bitmap loadBitmap(String... params){
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				try {
					URL url = new URL(params[0]);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(6000);//设置超时
					conn.setDoInput(true);
					conn.setUseCaches(false);//不缓存
					conn.connect();
					int responseCode = conn.getResponseCode();
					// Only a 200 response is decoded into a bitmap.
					if(responseCode ==200)
					{
						InputStream is = conn.getInputStream();
						try {
							bitmap= BitmapFactory.decodeStream(is);
						} finally {
							is.close();
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}

				return bitmap;
			}

			// Called from onPostExecute, so showNotification runs on the thread that owns the
			// AsyncTask callbacks.
			protected void showBitmap(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				showNotification(bitmap);
			}

			@Override
			protected Object doInBackground(Object[] params) {
				return loadBitmap((String[])params);
			}

			@Override
			protected void onPostExecute(Object o) {
				showBitmap((Bitmap)o);
			}
		}.execute(new String[]{iconUrl});
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The APK MIME
	 * type routes the file to the package installer.
	 */
	public void installApk(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
	}

	
}
