/*
 * Collects analytics events, batches them on disk and uploads them. log builds each event as a
 * flat string list and passes it to enqueue. Events that arrive before init are held in memory and
 * replayed on the first enqueue after it. The AnalyticsUploader sink appends events to a current
 * batch that is saved after each event. It moves the batch to an upload queue once the batch is
 * old or large enough, and sends queued batches one request at a time. A timer re-checks the queue
 * every minute.
 */
package com.velnelor.zhongkao.support.common;

import android.os.Handler;

import com.velnelor.zhongkao.api.AnalyticsApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsLogger
{

    public interface LogSink {
        void accept(ArrayList<String> logItem);
    }

    static AnalyticsLogger instance;

    LogSink sink;
    ArrayList<ArrayList<String>> pendingLists;

    ApiRequest eventClient;

    private AnalyticsLogger() {
    }

    public static AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    public void log(String actionCode, Object... args) {
        logEvent(actionCode, args);
    }

    /**
     * Until init sets a sink, events wait in pendingLists. The first call made with a sink drains
     * them in arrival order before the new item, then drops the buffer so nothing is replayed
     * twice.
     */
    public void enqueue(ArrayList<String> item) {
        if (sink == null) {
            if (pendingLists == null) {
                pendingLists = new ArrayList<>();
            }
            pendingLists.add(item);
        } else {
            if (pendingLists != null) {
                for (ArrayList<String> logList: pendingLists) {
                    sink.accept(logList);
                }
                pendingLists = null;
            }
            sink.accept(item);
        }
    }

    /**
     * Only the first call builds the uploader, so its timer and disk scan start once. The uploader
     * creates a Handler for the calling thread, so that thread needs a Looper.
     */
    public void init() {
        if (sink == null) {
            sink = new AnalyticsUploader();
            eventClient = new ApiRequest();
        }
    }

    synchronized void logEvent(String actionCode, Object... args) {

        // Logging is turned off when the config value ane is the string false.
        if (AppConfig.getInstance().lookup("ane").equals("false")) {
            return;
        }

        try {
            // guard against errors so we don't propagate up to the caller
            ArrayList<String> items = new ArrayList<>();
            items.add(actionCode);
            items.add(AppConfig.getInstance().lookup("network_type"));
            items.add(String.valueOf(System.currentTimeMillis() / 1000));
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg instanceof NameValueList) {
                    for (NameValue nv : (NameValueList) arg) {
                        items.add(nv.name);
                        items.add(nv.value);
                    }
                } else if (arg instanceof String) {
                    // A String is a name whose value is the next argument. For example,
                    // log("play", "id", 5) adds id and 5, and a null value is stored as the text
                    // null. A trailing name with no value throws here, and the catch discards the
                    // event.
                    Object subArg = args[i + 1];
                    if (subArg == null) subArg = "null";
                    items.add((String) arg);
                    if (subArg instanceof String) {
                        items.add((String) subArg);
                    } else {
                        items.add(subArg.toString());
                    }
                    i++;
                } else {
                    // Any other argument type abandons the whole event.
                    return;
                }
            }
            enqueue(items);
        } catch (Exception e) {
        }

    }

    class AnalyticsUploader implements LogSink {

        AnalyticsList currentBatch;
        ApiRequest uploader;
        ArrayList<AnalyticsList> batches;
        Timer timer;
        File logDir;

        private Handler handler;

        public AnalyticsUploader() {
            handler = new Handler();
            batches = new ArrayList<>();
            timer = new Timer(true);
            // A daemon timer waits 60 seconds, then fires every 60 seconds. It posts flushPending
            // to the handler, so age-based promotion and retries run even when no new events
            // arrive.
            timer.schedule(new TimerTask () {
                @Override
                public void run() {
                    handler.post(new Runnable (){
                        @Override
                        public void run() {
                            flushPending();
                        }
                    });
                };
            }, 60 * 1000L, 60 * 1000L);

            // Batches left on disk by earlier runs are reloaded into the queue. A file that yields
            // no events, including one that cannot be read, is deleted.
            logDir = new File(AppConfig.getInstance().lookup("gPathLog"));
            File[] files = logDir.listFiles();
            if (files != null) {
                for (File file: files) {
                    AnalyticsList list = new AnalyticsList();
                    list.load(logDir, file.getName());
                    if (list.size() == 0) {
                        list.deleteFile(logDir);
                    } else {
                        batches.add(list);
                    }
                }
            }
        }

        synchronized void flushPending() {
            if (currentBatch != null) {
                // currentBatch is released only once shouldUpload holds. The next accepted event
                // then starts a new batch.
                if (currentBatch.shouldUpload()) {
                    synchronized (batches) {
                        if (batches.size() < 200) {
                            batches.add(currentBatch);
                        } // else discard.
                    }
                    currentBatch = null;
                }
            }
            // A non-null uploader means a request is in flight, so only one batch is sent at a
            // time, taken from the head of the queue.
            if (uploader == null && AppConfig.getInstance().isNetworkAvailable()) {
                synchronized (batches) {
                    if (batches.size() != 0) {
                        upload(batches.get(0));
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        void upload(final AnalyticsList batch) {
            String data = null;
            try {
                JSONArray jsonBatch = new JSONArray();
                for (Iterator iterator = batch.iterator(); iterator.hasNext();) {
                    ArrayList<String> item = (ArrayList<String>) iterator.next();
                    JSONObject object = new JSONObject();
                    object.put("action_code", item.get(0));                    
                    object.put("network_type", item.get(1));
                    object.put("log_time", item.get(2));
                    if (item.size() > 3) {
                        JSONObject logContent = new JSONObject();
                        // Pairs from index 3 form the nested log_content object. For example, an
                        // event of size 7 gives two entries.
                        for (int j = 3; j < item.size(); j += 2) {
                            logContent.put(item.get(j), item.get(j + 1));
                        }
                        object.put("log_content", logContent);
                    }
                    jsonBatch.put(object);
                }
                data = jsonBatch.toString();
            } catch (Exception e) {
                return;
            }

            uploader = new ApiRequest();
            uploader.params.put("request_time", String.valueOf(System.currentTimeMillis() / 1000));
            uploader.params.put("log_id", batch.logId);
            uploader.params.putEncoded("log_data", data);
            uploader.configure(AnalyticsApi.analyticsLog, 0, new ApiRequest.ResponseValidator() {@Override public boolean validate(String response) {
                // uploader is cleared first, whatever the response, so a later flush can start a
                // new request.
                uploader = null;
                if (ApiRequest.isSuccess(response)) {
                    // Only a successful response deletes the batch's file, dequeues the batch and
                    // chains on to the next one. Otherwise the batch stays at the head and is
                    // retried on a later flush.
                    batch.deleteFile(logDir);
                    synchronized (batches) {
                        batches.remove(batch);
                    }
                    flushPending();
                }
                return false;
            }});
            uploader.executeLogged();

        }

        @Override
        public synchronized void accept(ArrayList<String> items) {
            if (currentBatch == null) {
                currentBatch = new AnalyticsList();
                // Each new batch gets a random log id, which its upload sends as log_id.
                currentBatch.logId = UuidUtil.randomUuid();
            }
            currentBatch.append(items);
            // Saving after every event lets accepted events survive a restart, because the
            // constructor's directory scan picks them up.
            currentBatch.save(logDir);
            flushPending();
        }
    }

}
