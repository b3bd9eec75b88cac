/*
 * Shows the user's audio downloads on two tabs, one for finished tasks and one for the queue, each
 * a ListView over a list of TbDownloadModel loaded from the DownloadManager singleton. init builds
 * the adapters and loads both lists, and initUI inflates the body and wires the tab and bulk
 * buttons. onNetworkRetry is the one refresh path: it rebinds the adapters and sets the empty
 * panes and the pause/continue buttons. Download events arrive through onEventComming, which edits
 * the two lists in place and then refreshes. Finished audio is played through cv_first in list
 * order.
 */
package com.velnelor.zhongkao.activity.me;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.adapter.item.DownloadAudioAdapter;
import com.velnelor.zhongkao.support.adapter.item.DownloadingAdapter;
import com.velnelor.zhongkao.support.download.EnumDownloadStatus;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.ArrayList;
import java.util.List;

public class MeDownloadActivity extends BasePlateActivity {
    public static final String TAG = "MeDownloadActivity";
    /**
     * onNetworkRetry skips every view update while this is false, so it can run before the views
     * below have been looked up.
     */
    private boolean isUiInited = false;
    private TextView txtMeDownloaded, txtMeDownloading;
    private RelativeLayout layMeDownloadedCursor, layMeDownloadingCursor;
    private View layViewMeDownloaded, layViewMeDownloading;
    //已经下载
    private View layMeDownloadedNotEmpty, layMeDownloadedEmpty;
    private ListView lvMeDownloaded;
    private DownloadAudioAdapter mAdapterDownloaded;
    private View layMeDownloadedPlayAll;
    //正在下载
    private View layMeDownloadingNotEmpty, layMeDownloadingEmpty;
    private ListView lvMeDownloading;
    private DownloadingAdapter mAdapterDownloading;
    /**
     * Continue-all and pause-all are shown one at a time by updatePauseAllButtons.
     */
    private View layMeDownloadingContinueAll, layMeDownloadingPauseAll, layMeDownloadingClearAll;

    /**
     * Both lists are replaced in init by the manager's results. These are the lists the event
     * handlers edit and that onNetworkRetry hands to the adapters.
     */
    private List<TbDownloadModel> listDataDownloaded;
    private List<TbDownloadModel> listDataDownloading;

    @Override
    protected void init() {
        //已下载
        listDataDownloaded = new ArrayList<>();
        // The adapter is built over this empty list, and the field is reassigned below. The
        // adapter therefore sees the loaded tasks only once onNetworkRetry passes them with
        // setItems.
        mAdapterDownloaded = new DownloadAudioAdapter(this, listDataDownloaded);

        //正在下载
        listDataDownloading = new ArrayList<>();
        mAdapterDownloading = new DownloadingAdapter(this, listDataDownloading);

        //初始化 数据
        listDataDownloaded = DownloadManager.getInstance(App.appContext).getValidTasks();
        listDataDownloading = DownloadManager.getInstance(App.appContext).getAllTasks();
    }

    /**
     * 重写一下 BasePlate activity
     */
    @Override
    public void initUI() {
        // txtTopTitle and layBodyBox, used next, come from the base class, so the base setup runs
        // first.
        super.initUI();

        txtTopTitle.setText("下载");
        // The findViewById lookups below find their views only after this layout is inflated into
        // layBodyBox.
        View.inflate(this, R.layout.body_me_download, layBodyBox);
        layMeDownloadedCursor = (RelativeLayout) findViewById(R.id.layMeDownloadedCursor);
        layMeDownloadingCursor = (RelativeLayout) findViewById(R.id.layMeDownloadingCursor);
        txtMeDownloaded = (TextView) findViewById(R.id.txtMeDownloaded);
        txtMeDownloading = (TextView) findViewById(R.id.txtMeDownloading);
        txtMeDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadedTab();
            }
        });
        txtMeDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadingTab();
            }
        });
        layViewMeDownloaded = (View) findViewById(R.id.layViewMeDownloaded);

        //已下载
        layMeDownloadedNotEmpty = (View) findViewById(R.id.layMeDownloadedNotEmpty);
        layMeDownloadedEmpty = (View) findViewById(R.id.layMeDownloadedEmpty);
        layMeDownloadedPlayAll = (View) findViewById(R.id.layMeDownloadedPlayAll);
        lvMeDownloaded = (ListView) findViewById(R.id.lvMeDownloaded);
        lvMeDownloaded.setAdapter(mAdapterDownloaded);
        layMeDownloadedPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play all starts at index 0 of the finished list and does nothing when that list
                // is empty.
                if (listDataDownloaded.size() > 0) {
                    playFromPosition(0);
                    mAdapterDownloaded.notifyDataSetChanged();
                }
            }
        });

        //下载中
        layViewMeDownloading = (View) findViewById(R.id.layViewMeDownloading);
        layMeDownloadingNotEmpty = (View) findViewById(R.id.layMeDownloadingNotEmpty);
        layMeDownloadingEmpty = (View) findViewById(R.id.layMeDownloadingEmpty);
        lvMeDownloading = (ListView) findViewById(R.id.lvMeDownloading);
        lvMeDownloading.setAdapter(mAdapterDownloading);

        layMeDownloadingContinueAll = (View) findViewById(R.id.layMeDownloadingContinueAll);
        layMeDownloadingContinueAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the manager to resume each queued task in turn. It then shows pause-all in
                // place of continue-all without waiting for status events.
                for (int i = 0; i < listDataDownloading.size(); i++) {
                    TbDownloadModel download = listDataDownloading.get(i);
                    DownloadManager.getInstance(App.appContext).resumeWaitingTask(download);
                }

                updatePauseAllButtons(false);
            }
        });
        layMeDownloadingPauseAll = (View) findViewById(R.id.layMeDownloadingPauseAll);
        layMeDownloadingPauseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pauseAll parks queued and running tasks alike; toggleTask would restart a
                // queued task that is already paused.
                DownloadManager.getInstance(App.appContext).pauseAll();

                updatePauseAllButtons(true);
            }
        });
        layMeDownloadingClearAll = (View) findViewById(R.id.layMeDownloadingClearAll);
        layMeDownloadingClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(MeDownloadActivity.this, "提醒", "确定清空下载队列中的全部音频吗？",
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                // Always takes index 0 and ends only when listDataDownloading is
                                // empty, so it depends on removeTask taking each task out of this
                                // same list.
                                while (listDataDownloading.size() > 0) {
                                    Log.d(TAG, "任务为 +执行");
                                    TbDownloadModel download = listDataDownloading.get(0);
                                    DownloadManager.getInstance(App.appContext).removeTask(download);
                                }
                                // hideBottomPlayer only redraws the finished list here.
                                hideBottomPlayer();
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        }).show();
            }
        });

        // Set last, so that onNetworkRetry touches the views only after every lookup above has
        // run.
        isUiInited = true;
    }

    /**
     * Selects the finished tab. The other tab's cursor becomes INVISIBLE, which keeps its space,
     * while the other pane becomes GONE.
     */
    private void showDownloadedTab() {
        txtMeDownloaded.setTextColor(getResources().getColor(R.color.download_selected));
        txtMeDownloading.setTextColor(getResources().getColor(R.color.download_unselected));
        layMeDownloadedCursor.setVisibility(View.VISIBLE);
        layMeDownloadingCursor.setVisibility(View.INVISIBLE);
        layViewMeDownloaded.setVisibility(View.VISIBLE);
        layViewMeDownloading.setVisibility(View.GONE);
    }

    /**
     * Mirror of showDownloadedTab, selecting the queue tab.
     */
    private void showDownloadingTab() {
        txtMeDownloaded.setTextColor(getResources().getColor(R.color.download_unselected));
        txtMeDownloading.setTextColor(getResources().getColor(R.color.download_selected));
        layMeDownloadedCursor.setVisibility(View.INVISIBLE);
        layMeDownloadingCursor.setVisibility(View.VISIBLE);
        layViewMeDownloaded.setVisibility(View.GONE);
        layViewMeDownloading.setVisibility(View.VISIBLE);
    }

    /**
     * The common refresh: it rebinds both adapters to the current lists and redraws them. Once the
     * UI exists, it swaps each tab's empty and non-empty panes by list size and picks which bulk
     * button to show.
     */
    @Override
    protected void onNetworkRetry() {
        mAdapterDownloaded.setItems(listDataDownloaded);
        mAdapterDownloaded.notifyDataSetChanged();

        mAdapterDownloading.setItems(listDataDownloading);
        mAdapterDownloading.notifyDataSetChanged();

        if (isUiInited) {
            if (listDataDownloaded.size() > 0) {
                layMeDownloadedNotEmpty.setVisibility(View.VISIBLE);
                layMeDownloadedEmpty.setVisibility(View.GONE);
            } else {
                layMeDownloadedNotEmpty.setVisibility(View.GONE);
                layMeDownloadedEmpty.setVisibility(View.VISIBLE);
            }

            if (listDataDownloading.size() > 0) {
                layMeDownloadingNotEmpty.setVisibility(View.VISIBLE);
                layMeDownloadingEmpty.setVisibility(View.GONE);
            } else {
                layMeDownloadingNotEmpty.setVisibility(View.GONE);
                layMeDownloadingEmpty.setVisibility(View.VISIBLE);
            }

            // Example: statuses PAUSE, PAUSE give true, so continue-all is shown. PAUSE plus any
            // other status gives false, so pause-all is shown. An empty queue also gives true.
            if (showBottomPlayer()) {
                updatePauseAllButtons(true);
            } else {
                updatePauseAllButtons(false);
            }
        }
    }

    /**
     * Adds a queued task unless the payload is null, has an empty URL or equals a task already
     * listed, so repeated add events leave one entry. Matching uses TbDownloadModel.equals.
     */
    private synchronized void addDownloading(TbDownloadModel download) {
        if (download != null && !TextUtils.isEmpty(download.getUrl())) {
            boolean isCurrentExist = false;
            for (int i = 0; i < listDataDownloading.size(); i++) {
                TbDownloadModel currentTask = listDataDownloading.get(i);
                if (download.equals(currentTask)) {
                    isCurrentExist = true;
                    break;
                }
            }

            if (!isCurrentExist) {
                listDataDownloading.add(download);
            }
        }
    }

    /**
     * Moves a task to the finished list. A duplicate, or a null or empty-URL payload, returns
     * before anything changes, so the analytics event is logged once per task actually added.
     */
    private synchronized void addDownloaded(TbDownloadModel download) {
        if (download != null && !TextUtils.isEmpty(download.getUrl())) {
            for (int i = 0; i < listDataDownloaded.size(); i++) {
                TbDownloadModel currentTask = listDataDownloaded.get(i);
                if (download.equals(currentTask)) {
                    return;
                }
            }

            listDataDownloaded.add(download);
            AnalyticsLogger.getInstance().log("download_complete", "audio_id", download.getTid());
        } else {
            return;
        }

        // Reached only after a new finished entry was appended. It drops the first equal entry
        // from the queue, since the task is no longer pending.
        for (int i = 0; i < listDataDownloading.size(); i++) {
            TbDownloadModel currentTask = listDataDownloading.get(i);
            if (download.equals(currentTask)) {
                listDataDownloading.remove(currentTask);
                break;
            }
        }
    }

    /**
     * Replaces the equal queued entry with the event's object so the adapter draws its newer
     * state. A payload with no equal entry is dropped, not added.
     */
    private synchronized void updateDownloading(TbDownloadModel download) {
        if (download != null && !TextUtils.isEmpty(download.getUrl())) {
            for (int i = 0; i < listDataDownloading.size(); i++) {
                TbDownloadModel currentTask = listDataDownloading.get(i);
                if (download.equals(currentTask)) {
                    listDataDownloading.set(i, download);
                    break;
                }
            }
        }
    }

    /**
     * Searches the finished list first and returns on a match, so a task found there is not also
     * looked for in the queue. Otherwise it removes the first equal queued entry.
     */
    private synchronized void removeDownload(TbDownloadModel download) {
        if (download != null && !TextUtils.isEmpty(download.getUrl())) {
            for (int i = 0; i < listDataDownloaded.size(); i++) {
                TbDownloadModel currentTask = listDataDownloaded.get(i);
                if (download.equals(currentTask)) {
                    listDataDownloaded.remove(currentTask);
                    return;
                }
            }
            for (int i = 0; i < listDataDownloading.size(); i++) {
                TbDownloadModel currentTask = listDataDownloading.get(i);
                if (download.equals(currentTask)) {
                    listDataDownloading.remove(currentTask);
                    break;
                }
            }
        }
    }

    /**
     * true shows continue-all and hides pause-all, and false does the reverse. Both branches
     * redraw the finished list through hideBottomPlayer.
     */
    private void updatePauseAllButtons(boolean isPauseAll) {
        if (isPauseAll) {
            layMeDownloadingPauseAll.setVisibility(View.GONE);
            layMeDownloadingContinueAll.setVisibility(View.VISIBLE);
            hideBottomPlayer();
        } else {
            layMeDownloadingContinueAll.setVisibility(View.GONE);
            layMeDownloadingPauseAll.setVisibility(View.VISIBLE);
            hideBottomPlayer();
        }
    }

    /**
     * 下载列表中是否全部都是暂停状态 ？
     */
    private boolean showBottomPlayer() {
        // Starts true and turns false at the first task whose status code differs from PAUSE's
        // code, so an empty queue returns true.
        boolean showBottomPlayer = true;
        for (int i = 0; i < listDataDownloading.size(); i++) {
            TbDownloadModel currentTask = listDataDownloading.get(i);
            if (currentTask.getStatus() != EnumDownloadStatus.PAUSE.getCode()) {
                showBottomPlayer = false;
                break;
            }
        }

        return showBottomPlayer;
    }

    /**
     * Dispatches on the event code. Codes with a TbDownloadModel payload cast it, edit one of the
     * two lists, then call onNetworkRetry to redraw. 400160 and 400220 only touch playback or the
     * finished list. A payload of another type under these codes makes the cast throw
     * ClassCastException.
     */
    @Override
    protected void onEventComming(EventMessage eventMessage) {
        super.onEventComming(eventMessage);
        Log.d(TAG, "收到状态码为：" + eventMessage.getCode());

        switch (eventMessage.getCode()) {

            case 400030:
                updateDownloading((TbDownloadModel) eventMessage.getPayload());
                onNetworkRetry();
                break;

            case 400040:
                updateDownloading((TbDownloadModel) eventMessage.getPayload());
                onNetworkRetry();
                break;

            case 400050:
                updateDownloading((TbDownloadModel) eventMessage.getPayload());
                onNetworkRetry();
                break;

            case 400060:
                addDownloaded((TbDownloadModel) eventMessage.getPayload());
                onNetworkRetry();
                break;

            case 400080: //删除
                removeDownload((TbDownloadModel) eventMessage.getPayload());
                onNetworkRetry();
                break;

            case 400090: //添加
                addDownloading((TbDownloadModel) eventMessage.getPayload());
                onNetworkRetry();
                break;

            case 400110:
                updateDownloading((TbDownloadModel) eventMessage.getPayload());
                onNetworkRetry();
                break;

            // Shows a storage-full toast, then treats the payload like the other status updates.
            case 400130:
                (new MessageToast("存储空间已经满了", Toast.LENGTH_SHORT)).show();
                updateDownloading((TbDownloadModel) eventMessage.getPayload());
                onNetworkRetry();
                break;

            case 400160:
                // The position comes in the event text. A text that is not a decimal int makes
                // parseInt throw NumberFormatException.
                playFromPosition(Integer.parseInt(eventMessage.getText()));
                break;

            case 400220:
                hideBottomPlayer();
                break;

            default:
                break;
        }
    }

    /**
     * Converts every finished task to an AudioModel in list order, so position indexes the
     * finished list as shown. The playlist is tagged "downloaded".
     */
    public void playFromPosition(int position) {
        List<AudioModel> list = new ArrayList<AudioModel>();
        for (int i = 0; i < listDataDownloaded.size(); i++) {
            AudioModel audio = listDataDownloaded.get(i).toAudioModel();
            list.add(audio);
        }
        cv_first.playList(list, position, "downloaded");
    }

    /**
     * Plays a single audio through cv_first with the same "downloaded" tag that playlists use.
     */
    public void playAudio(AudioModel audio) {
        cv_first.playAudio(audio, "downloaded");
    }

    /**
     * Only redraws the finished list's adapter; callers use it after playback changes, bulk
     * actions and clearing the queue.
     */
    public void hideBottomPlayer() {
        mAdapterDownloaded.notifyDataSetChanged();
    }

    /**
     * Runs the full refresh each time the activity resumes, so adapters and panes match the
     * current lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        onNetworkRetry();
    }
}
