/*
 * Shows a list of audio downloads and switches between an empty view and a list view. When the
 * list has items, it offers start-all or pause-all according to DownloadManager's state at render
 * time, a clear-all button, and play on tap. It builds its own presenter in onCreateView and
 * forwards event messages to it. The presenter is then started, attached and refreshed on each
 * resume.
 */
package com.velnelor.zhongkao.module.download.unable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.download.manager.DownloadManager;
import com.velnelor.zhongkao.module.download.adapter.DownloadAudioAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class DownloadUnableFragment extends BaseFragment implements DownloadUnableContract.View2 {
    /**
     * 全部暂停
     */
    private View pauseAllButton;
    /**
     * 空视图
     */
    private View emptyView;
    /**
     * 非空视图
     */
    private View nonEmptyView;
    /**
     * 播放(全部暂停按钮)
     */
    private ImageView statusIcon;
    /**
     * 清空
     */
    private View clearButton;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * 状态文字(全部暂停按钮)
     */
    private TextView statusText;
    private DownloadAudioAdapter adapter;

    private DownloadUnableContract.Presenter presenter;

    public static DownloadUnableFragment newInstance() {
        DownloadUnableFragment fragment = new DownloadUnableFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter field is assigned only in setPresenter, so the start and attach calls
        // below rely on this constructor having called it.
        new DownloadUnablePresenter(this, null);
        View contentView = inflater.inflate(R.layout.fragment_download_unable, container, false);
        pauseAllButton = contentView.findViewById(R.id.btn_download_batch_pauseall);
        emptyView = contentView.findViewById(R.id.view_download_empty);
        nonEmptyView = contentView.findViewById(R.id.view_download_noempty);
        statusIcon = (ImageView) contentView.findViewById(R.id.img_download_batchstateicon);
        clearButton = contentView.findViewById(R.id.btn_download_clear);
        listView = (ListView) contentView.findViewById(R.id.lv_download_downloadinglistview);
        statusText = (TextView) contentView.findViewById(R.id.tv_download_batchstatetext);

        // Here start comes before attach, the reverse of the order the bag batch fragment uses.
        presenter.start();
        presenter.attach(activity);
        return contentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void setPresenter(final DownloadUnableContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void onEventComming(EventMessage event) {
        // Events are handled by the presenter rather than by the fragment.
        presenter.onEventComming(event);
    }

    @Override
    public void initAdapter(List<AudioModel> audios) {
        adapter = new DownloadAudioAdapter(activity, audios);
        listView.setAdapter(adapter);
    }

    @Override
    public void showAudios(final List<AudioModel> audios) {
        // Non-empty branch: it binds data and rewires every button. All listeners close over this
        // call's list.
        if (audios.size() > 0) {
            // 有数据
            nonEmptyView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setData(audios);
            adapter.notifyDataSetChanged();
            // Position i indexes the list from this call, which matches what the adapter was given
            // just above.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    presenter.playAudio(audios.get(i));
                }
            });
            // Shows "start all" only when nothing is downloading and the queue is empty. For
            // example, no current download but 2 queued items selects pause-all. The label is
            // fixed until showAudios runs again.
            if (DownloadManager.getInstance().getCurrentDownload() == null && DownloadManager.getInstance().getDownloadQueue().size() <= 0) {
                statusText.setText("全部开始");
                statusIcon.setImageResource(R.drawable.downloading_play_64);
                pauseAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.startAll();
                    }
                });
            } else {
                statusText.setText("全部暂停");
                statusIcon.setImageResource(R.drawable.downloading_pause_64);
                pauseAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.pauseAll();
                    }
                });
            }
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.clearAll();
                }
            });
        } else {
            // 无数据
            emptyView.setVisibility(View.VISIBLE);
            nonEmptyView.setVisibility(View.GONE);
        }
    }
}
