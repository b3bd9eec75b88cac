/*
 * Schedules audio downloads one at a time on a single background thread and keeps each download's
 * status in the local database. A task lives in one of three places: the pending queue inside
 * TaskQueue, the active list, or the waiting list of paused and failed tasks. The active list
 * holds at most one entry, because take only hands out a task when that list is empty. Most public
 * calls move tasks between these places under the manager's lock, update the model's status code,
 * save it through the DAO and post an event. The listener built in createTask does the same when a
 * download finishes, pauses or fails. startDownloading must run before queued tasks are served,
 * and on its first call it also restores unfinished records as paused waiting tasks.
 */
package com.velnelor.zhongkao.support.download;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.TbDownloadDAO;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.StorageUtils;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DownloadManager extends Thread 
{	
	/**
	 * Pending tasks, served in FIFO order by take.
	 */
	private TaskQueue queue;
	private Context context;
	/**
	 * Tasks handed out by take and not yet finished, stopped, retried or failed. take adds only
	 * when this is empty, so it holds at most one.
	 */
	private List<DownloadTask> activeTasks;
	/**
	 * Paused and ERROR tasks, plus unfinished ones restored at startup. resumeTask sends them back
	 * to the queue as fresh tasks.
	 */
	private List<DownloadTask> waitingTasks;
	private static DownloadManager instance;
	private TbDownloadDAO downloadDao;
	/**
	 * Cleared by stopAll to end take and the run loop. It is volatile so the looping thread sees
	 * the change.
	 */
	private volatile boolean running = false;
	/**
	 * Extra thread that runs this object's run loop once the manager's own thread has ended.
	 */
	private Thread worker;
	/**
	 * Models removed by removeTask while downloading. onFailed consumes the entry, so the
	 * cancelled task's PauseException does not put it back in waitingTasks.
	 */
	private List<TbDownloadModel> cancelledModels=new ArrayList<TbDownloadModel>();
	
	private DownloadManager(Context context)
	{
		this.context = context;
		queue = new TaskQueue();
		activeTasks = new ArrayList<DownloadTask>();
		waitingTasks = new ArrayList<DownloadTask>();
		
		downloadDao = new TbDownloadDAO();
	}
	
	/**
	 * 获取实例
	 */
	public static synchronized DownloadManager getInstance(Context context)
	{
		// The first caller's context is kept for the life of the singleton, and contexts passed
		// later are ignored.
		if (instance == null)
			instance = new DownloadManager(context);
		return instance;
	}
	
	/**
	 * Flips one task between running and paused. An active match is stopped. A pending match in
	 * PREPARE moves to waitingTasks as PAUSE, and a pending match already in PAUSE is set back to
	 * PREPARE and left in the queue. A model found nowhere, or only in waitingTasks, is left
	 * alone.
	 */
	public synchronized void toggleTask(TbDownloadModel data)
	{
		for(int i=0;i<activeTasks.size();i++)
		{
			DownloadTask task=activeTasks.get(i);
			if(task!=null&&task.getDownloadModel().equals(data))
			{
				stopTask(task);
				return;
			}
		}
		if(queue.size()>0)
		{
			// The cast holds because TaskQueue builds its queue as a LinkedList.
			LinkedList<DownloadTask>datas=((LinkedList<DownloadTask>)queue.getQueue());
			for(int i=0;i<datas.size();i++)
			{
				DownloadTask task=datas.get(i);
				if(task.getDownloadModel().equals(data))
				{
					if(task.getDownloadModel().getStatus()==EnumDownloadStatus.PREPARE.getCode())
					{
						// Removing inside the loop is harmless here because the method returns
						// right after.
						datas.remove(task);
						waitingTasks.add(task);
						dedupeWaiting();
						task.getDownloadModel().setStatus(EnumDownloadStatus.PAUSE.getCode());
						EventPoster.post(400030,task.getDownloadModel());
						downloadDao.save(task.getDownloadModel());
					}
					else if(task.getDownloadModel().getStatus()==EnumDownloadStatus.PAUSE.getCode())
					{
						task.getDownloadModel().setStatus(EnumDownloadStatus.PREPARE.getCode());
						EventPoster.post(400040,task.getDownloadModel());
						downloadDao.save(task.getDownloadModel());
					}
					return;
				}
			}
		}
	}
	
	/**
	 * postnotify false gives PREPARE and true gives PAUSE. The event is posted in both cases.
	 */
	private void setStatus(TbDownloadModel model,boolean postnotify)
    {
        if(!postnotify)
        {
            model.setStatus(EnumDownloadStatus.PREPARE.getCode());
        }
        else
        {
            model.setStatus(EnumDownloadStatus.PAUSE.getCode());
        }
        EventPoster.post(400090,model);
    }
	
	private void startTask(DownloadTask task) 
	{
	    // The status is set to PREPARE before queueing, so it is in place before take can hand the
	    // task to the thread.
	    prepareTask(task.getDownloadModel());
		queue.add(task);
		// The thread is started only when none is serving the queue.
		if(!running || !this.isAlive()) startDownloading();
	}
	
	/**
	 * Replaces the failed task with a new one on the same model, carrying retry count + 1, at the
	 * queue's tail. createTask resets the model to PREPARE and saves it. Leaving activeTasks lets
	 * take serve the next task.
	 */
	private synchronized void retryTask(DownloadTask task)
	{
	    activeTasks.remove(task);
	    DownloadTask task2 = createTask(task.getDownloadModel());
	    task2.setRetryCount(task.getRetryCount() + 1);
	    queue.add(task2);
	}
	private void prepareTask(TbDownloadModel dataModel)
	{
	    setStatus(dataModel, false);
	}
	
	/**
	 * Deletes the database record, then the finished file and its .download partial file in the
	 * configured download folder. Each step has its own try, so a database failure still lets the
	 * files be removed.
	 */
	private void deleteFiles(TbDownloadModel data)
	{
	    try
	    {
	        downloadDao.deleteDownload(data);
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    try
	    {
	        //删除文件
	        File fi=new File(AppConfig.getInstance().lookup("gPathNowDownload"));
	        if(!fi.exists())
	        {
	            fi.mkdirs();
	        }
	        String fileName = DownloadUtil.toFileName(data.getUrl());
	        File file = new File(fi,fileName);
	
	        File tempFile = new File(fi, fileName + ".download");
	        
	        if (file.exists())
	        {
	            file.delete();
	        }
	        if (tempFile.exists())
	        {
	            tempFile.delete();
	        }
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Builds the task together with the listener that reacts to its outcome. Completion, or a file
	 * that already exists, goes to finishTask. A pause either parks the task or drops it after a
	 * removal. Any other failure is logged and then either retried or marked ERROR.
	 */
	private DownloadTask createTask(TbDownloadModel task)
	{
		DownloadListener dl = new DownloadListener()
		{

			@Override
			public void onStart(DownloadTask task)
			{
				
			}

			@Override
			public void onProgress(DownloadTask task)
			{
				
				// Each progress callback rewrites the status, so the model moves from PREPARE to
				// DOWNING once onProgress first fires.
				task.getDownloadModel().setStatus(EnumDownloadStatus.DOWNING.getCode());
				EventPoster.post(400050,task.getDownloadModel());
	
			}

			@Override
			public void onFailed(DownloadTask task, Throwable ex)
			{
				if (ex != null && ex instanceof FileAlreadyExistException) //文件重复
				{
			        finishTask(task);
				}
				else if (ex != null && ex instanceof PauseException)
				{
					if (cancelledModels.contains(task.getDownloadModel())) {
						/** 是要被删除的任务 */
						cancelledModels.remove(task.getDownloadModel());
					} else {
						/** 不是要被删除的任务 */
						task.getDownloadModel().setStatus(EnumDownloadStatus.PAUSE.getCode());
						EventPoster.post(400030,task.getDownloadModel());
						
						// These lists are shared with the synchronized public methods, so they are
						// changed under the same lock.
						synchronized (DownloadManager.this) {
							activeTasks.remove(task);
							waitingTasks.add(task);
							dedupeWaiting();
						}
						downloadDao.save(task.getDownloadModel());
					}
				}
				else
				{
					// Set for failures that must not be retried.
					boolean fastExited = false;
					//统计Error log
					long tid = task.getDownloadModel().getTid();
					if (ex instanceof TotalInvalidException) {
						String header = ((TotalInvalidException)ex).getHeader();
						AnalyticsLogger.getInstance().log("download_exception", "type", ex.getMessage(), 
								"refer", task.getRetryCount(), "audio_id", tid, "header", header);
					} else {
						AnalyticsLogger.getInstance().log("download_exception", "type", ex.getMessage(), 
								"refer", task.getRetryCount(), "audio_id", tid);
					}
					if (ex instanceof NoMemoryException){
						//没有存储空间，不再重试
						new MessageToast("手机空间不足，请清理后再试", Toast.LENGTH_SHORT).show();
						fastExited = true;
					}
                    if (ex instanceof WifiLimitException) {
                        new MessageToast(context.getString(R.string.wifi_only), Toast.LENGTH_SHORT).show();
                    }
					// Retries while the count is below 3, so counts 0, 1 and 2 lead to retries. A
					// model is therefore tried four times in all, and the fourth failure (count 3)
					// marks it ERROR. A WifiLimitException still takes this retry path.
					if (!fastExited && task.getRetryCount() < 3)
					{
						retryTask(task);
					}
					else
					{
						task.getDownloadModel().setStatus(EnumDownloadStatus.ERROR.getCode());
						
						synchronized (DownloadManager.this) {
							activeTasks.remove(task);
							waitingTasks.add(task);
							dedupeWaiting();
						}
						task.resetRetryCount();
						// 400130 is posted for a no-space failure, and 400110 when retries are
						// used up.
						if(fastExited)
						{
							EventPoster.post(400130,task.getDownloadModel());
						}
						else
						{
							EventPoster.post(400110,task.getDownloadModel());
						}
						downloadDao.save(task.getDownloadModel());
					}
				}
			}

			@Override
			public void onComplete(DownloadTask task)
			{
				finishTask(task);
			}

		};
	    // Every new task starts as PREPARE and is saved, so a record exists before it is queued. A
	    // failed save is only printed.
	    task.setStatus(EnumDownloadStatus.PREPARE.getCode());
	    try
	    {
	        downloadDao.save(task);
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
		return new DownloadTask(context, task, dl);
	}
	
	/**
	 * Drops duplicates by DownloadTask's equals and hashCode. The list's order is not kept, since
	 * a HashSet has none.
	 */
	private void dedupeWaiting()
	{
		HashSet<DownloadTask> tt = new HashSet<DownloadTask>(waitingTasks);
		waitingTasks.clear();
		waitingTasks.addAll(tt);
	}
	
	/**
	 * Matches by the model's equals over the queue and activeTasks only; waitingTasks is not
	 * searched.
	 */
	private synchronized boolean isQueuedOrActive(TbDownloadModel model)
	{
		for (DownloadTask t : queue.getQueue())
		{
			if (t != null && t.getDownloadModel().equals(model)) return true;
		}
		for (DownloadTask t : activeTasks)
		{
			if (t != null && t.getDownloadModel().equals(model)) return true;
		}
		return false;
	}
	
	/**
	 * Same duplicate removal as dedupeWaiting, applied to activeTasks.
	 */
	private void dedupeActive()
	{
		HashSet<DownloadTask> tt = new HashSet<DownloadTask>(activeTasks);
		activeTasks.clear();
		activeTasks.addAll(tt);
	}
	
	/**
	 * Wraps the pending LinkedList. add and take lock on the manager, while get, remove and size
	 * take no lock of their own.
	 */
	private class TaskQueue
	{
		private Queue<DownloadTask> pending;

		public TaskQueue()
		{
			pending = new LinkedList<DownloadTask>();
		}

		public DownloadTask take()
		{
			// Blocks until no task is active and one is pending, then registers it as active, so
			// only one download runs at a time. Returns null once running is cleared. Polls once
			// per second.
			while(running){
				// Holding the manager's lock makes the empty check on activeTasks and the poll one
				// step, as seen by the synchronized methods.
				synchronized(DownloadManager.this){
					if(activeTasks.size() < 1){
						DownloadTask t = pending.poll();
						if (t != null) {
							activeTasks.add(t);
							dedupeActive();
							return t;
						}
					}
				}
				try {
					//先sleep一下，避免空跑CPU
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * An index at or past the end gives null instead of throwing.
		 */
		public DownloadTask get(int i)
		{
            if (i >= size())
            {
            	return null;
            }
            return ((LinkedList<DownloadTask>) pending).get(i);
        }
		public void add(DownloadTask task)
		{
			synchronized(DownloadManager.this){
				pending.offer(task);
			}
		}
		
		public Queue<DownloadTask> getQueue()
		{
			return pending;
		}
		
		public boolean remove(DownloadTask task)
		{
			return pending.remove(task);
		}
		
		public int size()
		{
			return pending.size();
		}
	
	}
	
	/**
	 * 开始下载队列中的任务
	 */
	public void startDownloading()
	{
        // State NEW means this Thread has never started. In that case it is started once and the
        // stored unfinished downloads are loaded.
        boolean first = getState() == Thread.State.NEW;
        running = true;
        if (first)
        {
            start();
            // Runs only on this first start, so records are restored once per manager.
            loadUnfinished();
        }
        else if (!isAlive() && (worker == null || !worker.isAlive()))
        {
            // A finished Thread cannot be started again, so a new one runs this loop.
            worker = new Thread(this);
            worker.start();
        }
	}
	
	/**
	 * 添加任务
	 */
	public void addTask(TbDownloadModel task)
	{
		// Checks run in order: card present, card writable, then the task count across pending,
		// active and waiting. For example, 99 tasks in total is accepted, while 100 is rejected
		// with a toast.
		if(!StorageUtils.hasSdCard())//sd卡不存在
		{
			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_LONG).show();
		}
		else if(!StorageUtils.isSdCardWritable())//sd卡写保护
		{
			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_LONG).show();
		}
		else if(getTotalCount()>=100)//任务列表已经满了
		{
			Toast.makeText(context, "任务列表已满", Toast.LENGTH_LONG).show();
		}
		else
		{
			startTask(createTask(task));
		}

	}
	
	/**
	 * Saves a record built from the track without queueing a download, and returns the DAO's
	 * result.
	 */
	public boolean saveTrack(TrackModel track)
	{
		TbDownloadModel tb = new TbDownloadModel(track);
		return downloadDao.save(tb);
	}
	
	/**
	 * 检查本地是否有了本文件
	 * 
	 * @param url
	 *            下载地址
	 */
	public boolean isFileExists(String url)
	{
	    return DownloadUtil.isDownloaded(url);
	}
	
	public String getLocalPath(String url) {
		// 依次检查两个候选路径，优先返回已存在的文件
		String[] paths = DownloadUtil.getCandidatePaths(url);
		// If the second path is missing, the first is returned whether or not it exists.
		File file = new File(paths[1]);
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		file = new File(paths[0]);
		return file.getAbsolutePath();
	}
	
	/**
	 * Clearing running first makes take return null and ends the run loop. pauseAll then moves
	 * every pending and active task to waitingTasks as PAUSE.
	 */
	public void stopAll() {
		running = false;

	    pauseAll();
		
		if (this != null)
		{
			try
			{
				stop();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/** 删除任务 */
	public void removeTrack(TrackModel track)
	{
		downloadDao.loadContent(track);
		
	}
	
	/**
	 * 停止一个任务
	 */
	public synchronized void stopTask(DownloadTask task)
	{
		// Cancels the download, moves the task from activeTasks to waitingTasks as PAUSE and saves
		// it. Freeing activeTasks lets take hand out the next pending task. A null task is
		// ignored.
		if (task != null)
		{
			task.onCancelled();
			activeTasks.remove(task);
			task.getDownloadModel().setStatus(EnumDownloadStatus.PAUSE.getCode());
			waitingTasks.add(task);
			
			dedupeWaiting();
			downloadDao.save(task.getDownloadModel());
		}
	}
	
	/** 恢复任务 */
	public synchronized void resumeTask(DownloadTask task) {
		// The old task is dropped. A new one built by createTask on the same model goes to the
		// queue tail, so a resumed download waits behind those already pending.
		if (task != null) {
			waitingTasks.remove(task);
			task.getDownloadModel().setStatus(EnumDownloadStatus.PREPARE.getCode());
			DownloadTask sss = createTask(task.getDownloadModel());
			queue.add(sss);
			EventPoster.post(400040,task.getDownloadModel());
			
			downloadDao.save(task.getDownloadModel());
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 判断下载列表中是否已经有该任务 */
	public boolean containsTask(TbDownloadModel downloadModel)
	{
		// Only activeTasks decides the result, so a model that is only pending or waiting yields
		// false.
		boolean exist = false;
		
		//1.下载列表
		for(int i=0;i<activeTasks.size();i++)
		{
			DownloadTask task = activeTasks.get(i);
			if(task.getDownloadModel().equals(downloadModel))
			{
				exist = true;
				return exist;
			}
		}
		
		//等待队列中的任务不参与判断
		for(int i=0;i<queue.size();i++)
		{
			DownloadTask task = queue.get(i);
		}
		
		
		return exist;
	}
	
	/**
	 * 标记任务完成
	 */
	public synchronized void finishTask(DownloadTask task)
	{
		// Only active tasks are finished. The model is saved as DOWNED and the audio with its tid
		// is fetched again, so that the download record gets its lyrics.
		if(activeTasks.contains(task))
		{
			task.getDownloadModel().setStatus(EnumDownloadStatus.DOWNED.getCode());
			downloadDao.save(task.getDownloadModel());
			String url = task.getDownloadModel().getUrl();
			AudioModel mm = new AudioModel();
			mm.loadForDownload(task.getDownloadModel().getTid());
			// Emptying activeTasks lets take hand out the next pending task.
			activeTasks.remove(task);
			EventPoster.post(400060,task.getDownloadModel());
		}
	}
	
	/**
	 * 管理类是否一直在运行中
	 */
	public boolean isRunning()
	{
		return running;
	}
	
	/**
	 * 检测本地是否有文件
	 */
	public boolean hasLocalFile(TbDownloadModel task)
	{	
		if(task==null) return false;
		return isFileExists(task.getUrl());
	}
	
	/**
	 * Counts the pending tasks in the queue, not the active list.
	 */
	public int getActiveCount()
	{
		return queue.size();
	}
	
	public int getActiveSize()
	{
		// Size of activeTasks, which is 0 or 1.
		return activeTasks.size();
	}
	
	/** 删除任务 */
	public synchronized void removeTask(TbDownloadModel downloadTask)
	{
		//1.下载中.将其cancel
		for(int i=0;i<activeTasks.size();i++)
		{
			DownloadTask task = activeTasks.get(i);
			if(task!=null&&task.getDownloadModel().equals(downloadTask))
			{
				cancelledModels.add(downloadTask);
				task.onCancelled();
				activeTasks.remove(task);
				// Stepping back keeps the index on the element that slid into the removed slot.
				i--;
			}
		}
		//2.等待队列
		for(int i=0;i<queue.size();i++)
		{
			DownloadTask task = queue.get(i);
			if(task!=null&&task.getDownloadModel().equals(downloadTask))
			{
				queue.remove(task);
				i--;
			}
		}
		//3.暂停队列
		for(int i=0;i<waitingTasks.size();i++)
		{
			DownloadTask task = waitingTasks.get(i);
			if(task!=null&&task.getDownloadModel().equals(downloadTask))
			{
				waitingTasks.remove(task);
				i--;
			}
		}
		
		deleteFiles(downloadTask);
        EventPoster.post(400080,downloadTask);
	}
	
	public int getWaitingCount()
	{
		return waitingTasks.size();
	}
	
	/** 恢复wating队列中的下载任务 */
	public synchronized void resumeWaitingTask(TbDownloadModel data)
	{
		// Each waiting task equal to the model is resumed.
		for(int i=0;i<waitingTasks.size();i++)
		{
			DownloadTask task = waitingTasks.get(i);
			if(task!=null&&task.getDownloadModel().equals(data))
			{
				resumeTask(task);
			}
		}
	}
	public int getTotalCount()
	{
		// Sum of pending, active and waiting tasks. addTask rejects new work once this reaches
		// 100.
		return getActiveCount()+getActiveSize()+getWaitingCount();
	}
	
	/** 暂停执行中的任务，或恢复已暂停的任务 */
	public synchronized void cancelTask(TbDownloadModel downloadTask)
	{
		// A task that is only pending is left as it is.
		for(int i=0;i<activeTasks.size();i++)
		{
			DownloadTask task = activeTasks.get(i);
			if(task!=null&&task.getDownloadModel().equals(downloadTask))
			{
				
				stopTask(task);
				return;
			}
		}
		for(int i=0;i<waitingTasks.size();i++)
		{
			DownloadTask task = waitingTasks.get(i);
			if(task!=null&&task.getDownloadModel().equals(downloadTask))
			{
				
				resumeTask(task);
				return;
			}
		}
	}
	
	public synchronized void loadUnfinished()
	{
		// Restores unfinished downloads as paused tasks in waitingTasks, not in the queue, so none
		// starts until it is resumed. createTask saves each as PREPARE, and the lines below
		// overwrite that with PAUSE.
		List<TbDownloadModel> unfinishedList = downloadDao.getUnfinishedDownloads();
		Log.d("DownloadManager","当前未完成的任务列表大小为"+unfinishedList.size());
		if(unfinishedList!=null&&unfinishedList.size()>0)
		{
			for(int i=0;i<unfinishedList.size();i++)
			{
				// Models already queued or active in this session are skipped.
				if (isQueuedOrActive(unfinishedList.get(i))) continue;
				DownloadTask task = createTask(unfinishedList.get(i));
				unfinishedList.get(i).setStatus(EnumDownloadStatus.PAUSE.getCode());
				downloadDao.save(unfinishedList.get(i));
				waitingTasks.add(task);
				dedupeWaiting();		
			}
		}
	}
	/**
	 * 得到所有未完成的任务列表
	 */
	public List<TbDownloadModel> getAllTasks()
	{
		return downloadDao.getUnfinishedDownloads();
	}
	/**
	 * 得到所有存在任务列表
	 */
	public List<TbDownloadModel> getValidTasks()
	{
		// Keeps records whose file is present and deletes the rest from the database, so each call
		// also prunes stale entries.
		List<TbDownloadModel> lists=downloadDao.getDownloadedList();
		List<TbDownloadModel> newlist=new ArrayList<TbDownloadModel>();
		int size=lists.size();
		for(int i=0;i<size;i++)
		{
			TbDownloadModel model=lists.get(i);
			if(!DownloadUtil.isDownloaded(model.getUrl()))
			{
				downloadDao.deleteDownload(model);
			}
			else
			{
				newlist.add(model);
			}
		}

		return newlist;
	}

	public synchronized void pauseAll() 
	{
		// Pending tasks move to waitingTasks as PAUSE, then the queue is cleared in one step
		// rather than removed one by one, which keeps the loop index valid.
		if(queue.size()>0)
		{
			List<DownloadTask>datas=((LinkedList<DownloadTask>)queue.getQueue());
			for(int i=0;i<datas.size();i++)
			{
				DownloadTask task=datas.get(i);
				task.getDownloadModel().setStatus(EnumDownloadStatus.PAUSE.getCode());
				waitingTasks.add(task);
				EventPoster.post(400030,task.getDownloadModel());
				downloadDao.save(task.getDownloadModel());
			}
			datas.clear();
		}
		// Then each active task is stopped through stopTask.
		for(int i=0;i<activeTasks.size();i++)
		{
			DownloadTask task = activeTasks.get(i);
			if(task!=null)
			{
				stopTask(task);
			}
		}
		
	}

	@Override
	public void run() 
	{
		super.run();
		// Loops until running is cleared. An exception from a task is printed and the loop moves
		// on to the next one.
		while(running) 
		{
			try
			{
				// take() registers the task as active before execute, so it holds back the next
				// one. It returns null once running is cleared.
				DownloadTask task = queue.take();
				if (task == null) continue;
				task.execute();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
