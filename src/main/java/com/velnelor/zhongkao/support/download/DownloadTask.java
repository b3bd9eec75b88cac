/*
 * Downloads one TbDownloadModel's URL into a ".download" temp file in the configured download
 * directory, then renames it to the target name once its length matches the reported total. It
 * resumes from the temp file's length with a Range request. It runs as an AsyncTask: onPreExecute
 * reports the start, and doInBackground runs download(), which stores failures in the error field
 * instead of throwing them. Writes through ProgressFile publish progress to updateProgress, and
 * onPostExecute hands the result to finishDownload, which picks onFailed or onComplete from the
 * return value, the cancelled flag and error. A caller-set retryCount chooses between alternate
 * URLs.
 */
package com.velnelor.zhongkao.support.download;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.support.common.StorageUtils;
import com.velnelor.zhongkao.support.http.NetworkMonitor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class DownloadTask extends AsyncTask<Void, Integer, Long>
{
	private Context context;
	private TbDownloadModel downloadModel;
	/**
	 * Both are in milliseconds; startTime is set in onPreExecute and elapsedTime is measured from
	 * it to compute the speed.
	 */
	private long elapsedTime, startTime;
	private AndroidHttpClient client;
	private RandomAccessFile file;
	private DownloadListener listener;
	private File targetFile, tempFile;
	/**
	 * Holds the failure from the constructor or from download(); finishDownload passes it to the
	 * listener.
	 */
	private Throwable error = null;
	/**
	 * Volatile because the copy loop reads it on the background thread while it is set from
	 * another thread.
	 */
	private volatile boolean cancelled = false;
	private HttpGet httpGet;
	private HttpResponse httpResponse;
	/**
	 * When the model has two or more urls, values 0 and 1 pick urls[0] and 2 or more pick urls[1].
	 */
	private int retryCount;
	
	/**
	 * Any exception here is kept in error rather than thrown, so runDownload skips the download
	 * and finishDownload reports the failure.
	 */
	public DownloadTask(Context context, TbDownloadModel downloadModel, DownloadListener listener)
	{
		try
		{
			this.downloadModel = downloadModel;
			this.listener = listener;
			this.retryCount = 0;
			File dir = new File((String) AppConfig.getInstance().lookup("gPathNowDownload"));
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			String fileName = DownloadUtil.toFileName(downloadModel.getUrl());
			this.targetFile = new File(dir, fileName);
			this.tempFile = new File(dir, fileName + ".download");
			this.context = context;
		}
		catch (Exception e)
		{
			error = e;
		}
	}

	/**
	 * Counts only the bytes written through this instance, so after a resume the published size
	 * excludes the previous file size.
	 */
	private final class ProgressFile extends RandomAccessFile
	{
		private int bytesWritten = 0;

		public ProgressFile(File file, String mode) throws FileNotFoundException
		{
			super(file, mode);
		}

		@Override
		public void write(byte[] buffer, int offset, int count) throws IOException
		{
			super.write(buffer, offset, count);
			bytesWritten += count;
			// A single-value publish goes to the speed/size branch of updateProgress.
			publishProgress(bytesWritten);
		}
	}

	private long download() throws Exception
	{
		// The Wi-Fi limit applies only when the setting is the string "true" and network_type is
		// not "WIFI".
		if(AppConfig.getInstance().lookup("gDownloadWifiLimit")!=null&&AppConfig.getInstance().lookup("gDownloadWifiLimit").equals("true")
				&&!(AppConfig.getInstance().lookup("network_type").equals("WIFI"))){
			throw new WifiLimitException("wifi_limit");
		}
		if (!new NetworkMonitor(context).isConnected())
		{
			throw new NetworkErrorException("net_download");
		}
		client = AndroidHttpClient.newInstance("DownloadTask");
		try
		{
			String url = downloadModel.getUrl();
			String[] urls = downloadModel.getUrls();
			if (urls != null && urls.length > 1)
			{
				if (getRetryCount() < 2)
				{
					url = urls[0];
				}
				else
				{
					url = urls[1];
				}
			}
			httpGet = new HttpGet(url);
			// Asking for identity encoding keeps the body uncompressed, so Content-Length equals
			// the bytes that end up on disk.
			httpGet.setHeader("Accept-Encoding", "identity");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IOException("url_error");
		}
		// This first full request is used to learn the total size before any resume decision.
		httpResponse = client.execute(httpGet);
		if (httpResponse.getStatusLine().getStatusCode() != 200)
		{
			throw new NetworkErrorException("expect200");
		}
		long fileSize = httpResponse.getEntity().getContentLength();
		// A negative length means the size is unknown; all headers are packed into the exception
		// message for diagnosis.
		if (fileSize < 0)
		{
			String msg = "";
			Header[] allHeader = httpResponse.getAllHeaders();
			for (int i = 0; i < allHeader.length; i++)
			{
				msg += " Header" + i + ":" + allHeader[i].toString();
			}
			throw new TotalInvalidException("total_invalid", msg);
		}
		downloadModel.setTotalSize(fileSize);
		// An existing target of the same size means done, and a larger one is rejected; an empty
		// target is ignored.
		if(targetFile.exists() && targetFile.length() > 0&&fileSize==targetFile.length()){
			throw new FileAlreadyExistException("file_done");
		}
		if (targetFile.exists() && targetFile.length() > 0&& fileSize < targetFile.length())
		{
			throw new IOException("file_toomuch");
		}
        long sMemory = StorageUtils.getAvailableSize((String) AppConfig.getInstance().lookup("gPathNowDownload"));
		// Only the remaining bytes must fit: a 100 MB file with 40 MB already in the temp file
		// needs 60 MB free. A missing temp file has length 0.
		if (fileSize - tempFile.length() > sMemory)
		{
			throw new NoMemoryException("no_memory");
		}
		// A temp file that already holds every byte (paused at the end) is the finished download.
		if (tempFile.exists() && tempFile.length() == fileSize)
		{
			tempFile.renameTo(targetFile);
			throw new FileAlreadyExistException("file_done");
		}
		if (tempFile.exists())
		{
			// Example: a 4096-byte temp file and a 10000-byte total give "bytes=4096-9999". The
			// first response is dropped and a new client repeats the request with this header, and
			// only a 206 is accepted.
			String range = "bytes=" + tempFile.length() + "-" + (fileSize - 1);
			httpGet.addHeader("Range", range);
			long offset = tempFile.length();
			downloadModel.setPreviousFileSize(offset);
            client.close();
            client = AndroidHttpClient.newInstance("DownloadTask");
            httpResponse = client.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode != 206)
            {
            	throw new NetworkErrorException("expect206");
            }
		}
		try
		{
			// If the file can't be opened, the download path is switched to the internal directory
			// for later attempts, and the original message is rethrown.
			file = new ProgressFile(tempFile, "rw");
		}
		catch (Exception e)
		{
			String oldError=e.getMessage();
			AppConfig.getInstance().setValue("gPathNowDownload", AppConfig.getInstance().lookup("gPathInternalDownload"));
			throw new Exception(oldError);
		}
		// A two-value publish makes updateProgress store the total size.
		publishProgress(0, (int) fileSize);
		int size = copyStream(httpResponse.getEntity().getContent(), file);
		// The previous size plus the bytes copied this run must equal the total, unless the copy
		// stopped because of cancellation.
		if (downloadModel.getPreviousFileSize() + size != fileSize && fileSize != -1 && !cancelled)
		{
			throw new IOException("incomplete");
		}
		return size;
	}

	//获取断点下载的数据流  
	public int copyStream(InputStream input, RandomAccessFile out) throws IOException, NetworkErrorException
	{
		if (input == null || out == null)
		{
			return -1;
		}
		final byte[] buffer = new byte[1024 * 8];
		BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
		int count = 0, n = 0;
		long zeroTimer = -1;
		try
		{
			out.seek(out.length());
			while (!cancelled && (n = in.read(buffer, 0, buffer.length)) != -1)
			{
				out.write(buffer, 0, n);
				count += n;
				if (! new NetworkMonitor(context).isConnected())
				{
					throw new NetworkErrorException("net_copy");
				}
				// zeroTimer is -1 while data flows. The first read with zero speed records the
				// time, a non-zero speed resets it, and zero speed lasting over 45 seconds throws
				// a timeout.
				if(downloadModel.getNetworkSpeed()==0){
					if(zeroTimer>0){
						if(System.currentTimeMillis()-zeroTimer>45*1000){
							throw new ConnectTimeoutException("timeout");
						}
					}
					else{
						zeroTimer=System.currentTimeMillis();
					}
				}
				else{
					zeroTimer=-1;
				}
				continue;
			}
		}
		finally
		{
			client.close();
			client = null;
			out.close();
			in.close();
			input.close();
		}
		return count;
	}

	public TbDownloadModel getDownloadModel()
	{
		return downloadModel;
	}

	/**
	 * Returns the bytes copied in this run, or -1 when skipped or failed; exceptions are kept in
	 * error for finishDownload.
	 */
	protected Long runDownload(Void... params)
	{
		try
		{
			if (!cancelled && error == null)
			{
				return download();
			}
		}
		catch (Exception e)
		{
			error = e;
		}
		finally
		{
			if (client != null)
			{
				client.close();
			}
		}
		return -1L;
	}
	
	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}

	@Override
	protected Long doInBackground(Void... params)
	{
		return runDownload(params);
	}
	
	@Override
	public void onCancelled()
	{
		// Sets the flag that stops the copy loop and that makes finishDownload report a pause.
		cancelled = true;
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Long aVoid)
	{
		finishDownload(aVoid);
	}
	
	@Override
	protected void onPreExecute()
	{
		startTime = System.currentTimeMillis();
		if (listener != null)
		{
			listener.onStart(this);
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer[] values)
	{
		updateProgress(values);
	}
	
	protected void finishDownload(Long aVoid)
	{
		// A cancelled run is reported as a PauseException. Any other failure passes the stored
		// error, which may be null if download() simply wasn't run.
		if (aVoid == -1 || cancelled || error != null)
		{
			if (listener != null)
			{
				if (cancelled)
				{
					error =new PauseException("pause");
				}
				listener.onFailed(this, error);
			}
		}
		else if (tempFile.length() != downloadModel.getTotalSize())
		{
			error = new NetworkErrorException("size_error");
			if (listener != null)
			{
				listener.onFailed(this, error);
			}
		}
		else
		{
			tempFile.renameTo(targetFile);
			if (listener != null)
			{
				listener.onComplete(this);
			}
		}
	}
	
	protected void updateProgress(Integer[] values)
	{
		// Two values carry (0, total); one value carries the bytes written so far in this run.
		if (values.length > 1)
		{
			long totalSize = values[1];
			if (totalSize == -1)
			{
				if (listener != null)
				{
					listener.onFailed(this, error);
				}
			}
			else
			{
				downloadModel.setTotalSize(totalSize);
			}
		}
		else
		{
			elapsedTime = System.currentTimeMillis() - startTime;
            // Example: 81920 bytes after 4000 ms gives a speed of 20.
            long size = values[0];
			downloadModel.setDownloadSize(size);
			// whole bytes per millisecond (integer division)
			double downloadby = size / elapsedTime;
			downloadModel.setNetworkSpeed(downloadby);
			if (listener != null)
			{
				listener.onProgress(this);
			}
		}
	}
	
	/**
	 * Read by download() to pick the alternate URL.
	 */
	public int getRetryCount()
	{
		return retryCount;
	}
	
	public void resetRetryCount()
	{
		this.retryCount = 0;
	}


}
