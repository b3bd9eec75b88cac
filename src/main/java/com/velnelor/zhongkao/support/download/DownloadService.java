/*
 * Runs as a started, not bound, Android service that turns intents into calls on the
 * DownloadManager singleton. Each intent carries the action com.zkfb.DownloadService and an int
 * extra type that picks the operation. Types 3, 4, 5, 26 and 6 also carry a TbDownloadModel as the
 * serializable extra data. startService and addDownload build these intents for callers.
 */
package com.velnelor.zhongkao.support.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.support.view.MessageToast;

public class DownloadService extends Service
{
	private DownloadManager manager;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Every intent handled here works on this one shared manager.
		manager=DownloadManager.getInstance(this);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		if(intent != null && "com.zkfb.DownloadService".equals(intent.getAction()))
		{
			// A missing or unknown type, which reads as -1 or an unmatched value, does nothing.
			switch(intent.getIntExtra("type",-1))
			{
				case 2: //启动下载
					if(!manager.isRunning())
					{
						manager.startDownloading();
					}
					break;
				case 7: //停止所有task
					manager.stopAll();
					break;
				case 3: //暂停下载task
					TbDownloadModel data  = (TbDownloadModel)intent.getSerializableExtra("data");
					// A model with an empty URL is ignored here and in the cases below.
					if(!TextUtils.isEmpty(data.getUrl()))
					{
						manager.toggleTask(data); 
					}
					break;
				case 4: //删除下载task
					TbDownloadModel cd  = (TbDownloadModel)intent.getSerializableExtra("data");
					if(!TextUtils.isEmpty(cd.getUrl()))
					{
						manager.removeTask(cd);
					}
					break;
				case 5://恢复暂停的下载任务
					TbDownloadModel resume = (TbDownloadModel) intent.getSerializableExtra("data");
					if(!TextUtils.isEmpty(resume.getUrl()))
					{
						manager.resumeWaitingTask(resume);
					}
					break;
				case 26:
					TbDownloadModel cancel = (TbDownloadModel) intent.getSerializableExtra("data");
					if(!TextUtils.isEmpty(cancel.getUrl()))
					{
						manager.cancelTask(cancel);
					}
					break;
				case 6://添加下载task
					TbDownloadModel downModel=(TbDownloadModel)intent.getSerializableExtra("data");
		            // Adds only when the URL is set, no active task has this model, and the file
		            // is not already on disk.
		            if(!TextUtils.isEmpty(downModel.getUrl())&&
		            		!manager.containsTask(downModel))
		            {
		                //点击的时候不要重复下载，采用去重机制
		                if(!DownloadUtil.isDownloaded(downModel.getUrl()))
		                {
		                    manager.addTask(downModel);
		                }
		            }
					break;
			}
		}
	}
	
	public static void startService(Context context)
	{
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("type", 2);
		intent.setAction("com.zkfb.DownloadService");
		context.startService(intent);
	}
	
	public static void addDownload(Context context, TbDownloadModel downnModel)
	{
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("type", 6);
		intent.putExtra("data", downnModel);
		intent.setAction("com.zkfb.DownloadService");
		context.startService(intent);
		// The toast is shown as soon as the intent is sent, before the service has run any of its
		// checks.
		new MessageToast("成功加入下载队列", Toast.LENGTH_SHORT).show();
	}
}
