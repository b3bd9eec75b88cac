/*
 * Downloads one goods file on an AsyncTask, writing into a temporary file and renaming it to the
 * final name when its length matches the server's content length. doInBackground runs download,
 * which checks connectivity and the Wi-Fi setting, requests the file, resumes an existing temp
 * file with a Range request, and streams the body through ProgressFile in copyStream. Each write
 * publishes progress that updateProgress turns into model sizes on the main thread. finishDownload
 * then reports success or the stored error to the DownloadListener. A cancel flag set through
 * onCancelled stops the copy loop and is reported as a PauseException.
 */
package com.velnelor.zhongkao.support.download.mebuy;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.common.StorageUtils;
import com.velnelor.zhongkao.support.download.FileAlreadyExistException;
import com.velnelor.zhongkao.support.download.NoMemoryException;
import com.velnelor.zhongkao.support.download.PauseException;
import com.velnelor.zhongkao.support.download.TotalInvalidException;
import com.velnelor.zhongkao.support.download.WifiLimitException;
import com.velnelor.zhongkao.support.http.NetworkMonitor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 下载任务
 */
public class DownloadTask extends AsyncTask<Void, Integer, Long> {

    private Context context;
    private AndroidHttpClient httpClient;
    // 下载信息
    private MeBuyGoodsDetailModel model;
    private DownloadListener listener;
    /**
     * First failure seen by the task, set in the constructor, doInBackground or finishDownload and
     * handed to the listener.
     */
    private Throwable error = null;
    /**
     * Rate from updateProgress; copyStream treats 0 as no progress yet for its stall timeout.
     */
    private double progress = 0.0;
    // 是否已取消标记
    private volatile boolean cancelled = false;
    private long startTime;
    private long elapsed;
    private RandomAccessFile outputFile;
    private HttpGet request;
    private HttpResponse response;
    /**
     * Temp file length when a Range request is sent; added to this run's copied bytes to give the
     * total downloaded.
     */
    private long resumeOffset = 0;
    /**
     * From 2 upward, download switches to url2 when that is set.
     */
    private int retryCount;
    private File finalFile;
    private File tempFile;

    /**
     * 构造方法.
     * 
     * @param context
     *            执行环境
     * @param model
     *            下载模型
     * @param listener
     *            监听
     */
    public DownloadTask(Context context, MeBuyGoodsDetailModel model, DownloadListener listener) {
        super();
        // Paths come from the gPathMeBuyNowDownload setting as it is now, so a path change made
        // later by download affects only tasks built afterwards. Any exception is kept in error,
        // which makes doInBackground skip download and finishDownload report it.
        try {
            this.model = model;
            this.listener = listener;
            // Try 3 times, then Error
            this.retryCount = 0;
            this.resumeOffset = 0;

            File downloadDir = new File(AppConfig.getInstance().lookup("gPathMeBuyNowDownload"));
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            String baseFilename = DownloadFiles.baseFileName(model);
            this.finalFile = new File(downloadDir, baseFilename + "." + model.getExt());// 完整文件
            this.tempFile = new File(downloadDir, baseFilename + ".download");// 临时文件

            this.context = context;
        } catch (Exception e) {
            error = e;
        }

    }

    /**
     * 执行下载任务.
     * 
     * @return 本次写入的字节数
     * @throws Exception
     */
    private long download() throws Exception {
        if (!new NetworkMonitor(context).isConnected()) {
            throw new NetworkErrorException("net_download");
        }
        if (AppConfig.getInstance().lookup("gDownloadWifiLimit") != null
                && AppConfig.getInstance().lookup("gDownloadWifiLimit").equals("true")) {
            if (!AppConfig.getInstance().lookup("network_type").equals("WIFI")) {
                throw new WifiLimitException("wifi_limit");
            }
        }

        httpClient = AndroidHttpClient.newInstance("DownloadTask");
        try {
            String url = model.getUrl();
            // With a nonempty url2, counts 0 and 1 use url and later counts use url2; e.g. the
            // manager's third retry, count 3, fetches url2.
            if (model.getUrl2() == null || model.getUrl2().equals("")) {
            } else {
                int retry = getRetryCount();
                if (retry < 2) {
                    url = model.getUrl();
                } else {
                    url = model.getUrl2();
                }
            }
            request = new HttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure building the request, such as an invalid URI, surfaces as IOException
            // url_error.
            throw new IOException("url_error");
        }

        // This first request carries no Range header and serves to read the status and content
        // length.
        response = httpClient.execute(request);

        // A negative (unknown) length or a status other than 200 skips to the header dump at the
        // end and a TotalInvalidException.
        long filesize = response.getEntity().getContentLength();
        // Check for valid content length.
        if (filesize >= 0 && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // Store content length to the model.
            model.setAndroidTotalSize(filesize);
            // Check the file exists or not.
            if (finalFile.exists() && finalFile.length() > 0 && filesize == finalFile.length()) {
                throw new FileAlreadyExistException("file_done"); // Don't need
                                                                  // download
                                                                  // again.
            }
            // A complete temp file is promoted to the final name with no transfer and still
            // reported through FileAlreadyExistException, which the manager treats as finished.
            if (tempFile.exists() && tempFile.length() > 0 && tempFile.length() == filesize) {
                tempFile.renameTo(finalFile);
                throw new FileAlreadyExistException("file_done"); // Don't need
                                                                  // download
                                                                  // again.
            }

            // A final file longer than the server's copy cannot be resumed into and fails as
            // file_toomuch.
            if (finalFile.exists() && finalFile.length() > 0 && filesize < finalFile.length()) {
                throw new IOException("file_toomuch");
            }

            // Only the missing bytes must fit; e.g. a 10000000-byte file with a 4000000-byte temp
            // needs 6000000 free. A missing temp file has length 0.
            long sdcardSize = StorageUtils.getAvailableSize(AppConfig.getInstance().lookup("gPathMeBuyNowDownload"));
            // 实际下载文件的大小和已有的TEMP文件大小差大于存储大小
            if (filesize - tempFile.length() > sdcardSize) {
                // 内存不足
                throw new NoMemoryException("no_memory");
            }

            // Resume from the existing temp file
            if (tempFile.exists()) {
                // Asks for the remaining bytes; a 4000-byte temp of a 10000-byte file gives
                // "bytes=4000-9999". The client holding the first response is closed and a new one
                // sends the request, which must return 206 or the attempt fails as expect206.
                String range = "bytes=" + tempFile.length() + "-" + (filesize - 1);
                request.addHeader("Range", range);
                resumeOffset = tempFile.length();
                httpClient.close();
                httpClient = AndroidHttpClient.newInstance("MeBuyDownloadTask");
                response = httpClient.execute(request);
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
                    throw new NetworkErrorException("expect206");
                }
            }

            // If the download path is not accessible, switch to the internal
            // memory path and rethrow
            try {
                // If the temp file cannot be opened, the shared download directory setting
                // switches to the internal path, so only a task built later, such as a retry,
                // writes there.
                outputFile = new ProgressFile(tempFile, "rw");
            } catch (Exception e) {
                String message = e.getMessage();
                AppConfig.getInstance().setValue("gPathMeBuyNowDownload", AppConfig.getInstance().lookup("gPathMeBuyInternalDownload"));
                throw new Exception(message);
            }

            // Start downloading
            publishProgress(0, (int) filesize);

            // copy data to file
            int total = copyStream(response.getEntity().getContent(), outputFile);
            // Succeeds when this run's bytes plus the resumed offset equal the content length, or
            // when stopped by cancel, which finishDownload reports as a pause; a short body ends
            // as incomplete.
            if (total + resumeOffset == filesize || filesize == -1 || cancelled) {
                return total;
            }
            throw new IOException("incomplete");
        }
        // Reached for a negative content length or a non-200 status; every response header goes
        // into the exception's detail.
        String errMessage = "";
        Header[] errHeaders = response.getAllHeaders();
        for (int i = 0; i < errHeaders.length; i++) {
            errMessage += " Header" + i + ":" + errHeaders[i].toString();
        }
        throw new TotalInvalidException("total_invalid", errMessage);
    }

    /**
     * 把数据流写入文件
     * 
     * @param srcStream
     * @param dstFile
     * @return 写入的字节数，参数为空时返回-1
     */
    public int copyStream(InputStream srcStream, RandomAccessFile dstFile) throws IOException, NetworkErrorException {
        // Returns -1 without closing anything when either argument is null.
        if (srcStream == null || dstFile == null) {
            return -1;
        }

        int stepBytes = 8192;
        int readedBytes = 0;
        byte[] readedBuffer = new byte[stepBytes];

        BufferedInputStream bis = new BufferedInputStream(srcStream, stepBytes);
        int readSize;
        long startTime = -1;

        try {
            // Seeking to the current end makes each write append after bytes kept from earlier
            // runs.
            dstFile.seek(dstFile.length());
            // The cancel flag is checked before each read, so a pause stops the copy at a chunk
            // boundary and returns the bytes written so far.
            while (!cancelled && (readSize = bis.read(readedBuffer, 0, stepBytes)) != -1) {
                dstFile.write(readedBuffer, 0, readSize);
                readedBytes += readSize;

                // Connectivity is rechecked after every chunk; losing it ends the attempt as
                // net_copy.
                if (!new NetworkMonitor(context).isConnected()) {
                    throw new NetworkErrorException("net_copy");
                }

                // Stall guard using a local startTime that hides the field: while progress is
                // still 0 the first chunk starts a clock and a chunk more than 45000 ms later
                // throws timeout; once updateProgress sets a nonzero rate the clock is cleared.
                if (0 == progress) {
                    if (startTime > 0) {
                        if (System.currentTimeMillis() - startTime > 45000) {
                            throw new ConnectTimeoutException("timeout");
                        }
                    } else {
                        startTime = System.currentTimeMillis();
                    }
                } else {
                    startTime = -1;
                }
            }
        } finally {
            // Runs on success, cancel or error; nulling httpClient keeps doInBackground from
            // closing it again.
            httpClient.close();
            httpClient = null;
            dstFile.close();
            bis.close();
            srcStream.close();
        }

        return readedBytes;
    }

    /**
     * 获取下载模型
     * 
     * @return 下载模型
     */
    public MeBuyGoodsDetailModel getModel() {
        return model;
    }

    /**
     * 运行下载.
     * 
     * @param params
     * @return 下载的字节数，失败时为-1
     */
    @Override
    protected Long doInBackground(Void... params) {
        // Stays -1 when the constructor failed or download throws, with the cause kept in error
        // for finishDownload.
        long result = -1;
        try {
            if (error == null) {
                result = download();
            }
        } catch (Exception e) {
            error = e;
        } finally {
            if (httpClient != null) {
                httpClient.close();
            }

        }
        return result;
    }

    /**
     * 下载结束
     * 
     * @param result
     */
    protected void finishDownload(Long result) {
        // Runs on the main thread via onPostExecute; a cancel is reported as PauseException in
        // place of any other error.
        if (result == -1 || cancelled || error != null) {// Failed
            if (listener != null) {
                if (cancelled) {
                    error = new PauseException("pause");
                }
                listener.onError(this, error);
                return;
            }
        } else {
            // The temp file must match the length recorded from the response; e.g. 9999 bytes
            // against 10000 gives size_error, which the manager handles apart from other network
            // errors.
            if (tempFile.length() != model.getAndroidTotalSize()) {
                error = new NetworkErrorException("size_error");
                if (listener != null) {
                    listener.onError(this, error);
                }
                return;
            }
            // Success
            tempFile.renameTo(finalFile);
            // Status 3 is set before onComplete, so the manager saves the model with it.
            model.setAndroidDownloadstatus(3);
            if (listener != null) {
                listener.onComplete(this);
            }
        }
    }

    /**
     * @param values
     */
    protected void updateProgress(Integer... values) {
        // Two values come from download's publishProgress(0, length) and carry the content length;
        // one value comes from ProgressFile and carries bytes written in this run.
        if (values.length > 1) {
            long contentLength = values[1];
            if (contentLength == -1) {
                if (listener != null) {
                    listener.onError(this, error);
                    return;
                }
            } else {
                model.setAndroidTotalSize(contentLength);
            }
        } else {
            elapsed = System.currentTimeMillis() - startTime;
            long total = values[0];
            if (!cancelled) {
                // e.g. resuming at 4000 after writing 8192 records 12192 downloaded.
                model.setAndroidDownloadedSize(resumeOffset + total);
            }
            // Division happens on longs before the cast, giving whole bytes per millisecond since
            // onPreExecute; e.g. 8192 bytes after 3000 ms gives 2.0.
            progress = (double) (total / elapsed);
            if (listener != null) {
                listener.onProgress(this);
            }
        }
    }

    /**
     * set retry times
     * 
     * @param retryCount
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * get retry time
     * 
     * @return 重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * bytesWritten counts only writes through this handle, i.e. this run, which is why
     * updateProgress adds resumeOffset; publishProgress on the worker thread is delivered to
     * onProgressUpdate on the main thread.
     */
    private final class ProgressFile extends RandomAccessFile {
        private int bytesWritten = 0;

        public ProgressFile(File file, String mode) throws FileNotFoundException {
            super(file, mode);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            bytesWritten += count;
            publishProgress(bytesWritten);
        }
    }

    /**
     * Tasks are equal when their models are equal, which lets DownloadQueue.remove drop a queued
     * task given a new task for the same model.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadTask) {
            DownloadTask other = (DownloadTask) o;
            if (model.equals(other.getModel())) {
                return true;
            }
        }
        return super.equals(o);
    }

    /**
     * The manager calls this directly to stop a running task; it only sets the flag, and the task
     * still ends through onPostExecute, where finishDownload turns the cancel into a
     * PauseException.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        this.cancelled = true;
    }

    @Override
    protected void onPostExecute(Long result) {
        finishDownload(result);
    }

    @Override
    protected void onPreExecute() {
        // Start time for the rate in updateProgress; the model gets status 6 before onStart.
        startTime = System.currentTimeMillis();
        model.setAndroidDownloadstatus(6);
        if (listener != null) {
            listener.onStart(this);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
