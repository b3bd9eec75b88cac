/*
 * Shows a checkable list of audios for batch actions. initView sets up the toolbar and asks the
 * presenter to attach, start and load; showAudios then builds the adapter and setAudios fills it
 * and installs every click listener. Selection lives in the adapter's per-index checks, mirrored
 * by the allSelected flag and the count in the title. Delete confirms through a dialog, passes
 * each checked audio to DownloadHelper.download and shrinks the shared list, while add-to-bag
 * hands the checked audios to another activity. Back presses and the toolbar back both go to
 * presenter.exit.
 */
package com.velnelor.zhongkao.module.download.audiosbatch;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AudioAdapterBase;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.download.helper.DownloadHelper;
import com.velnelor.zhongkao.module.download.adapter.AudioAdapter;
import com.velnelor.zhongkao.module.download.addaudiotobag.AddAudioToBagActivity;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadAudioBatchFragment extends BaseToolbarFragment implements DownloadAudioBatchContract.View {
    private View deleteButton, addToBagButton;
    private RecyclerView recyclerView;
    private AudioAdapter adapter;
    /**
     * True only when every row is checked; it decides whether the toolbar button selects all rows
     * or clears them.
     */
    private boolean allSelected;
    private DownloadAudioBatchContract.Presenter presenter;

    public static DownloadAudioBatchFragment newInstance() {

        return new DownloadAudioBatchFragment();
    }

    @Override
    public void setPresenter(DownloadAudioBatchContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    protected void initView(final View view) {
        titleText.setText("已选择0条");
        // Moves the title to the left edge and centres it vertically; -1 is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams titleParam = ((RelativeLayout.LayoutParams) (titleText).getLayoutParams());
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        titleText.setLayoutParams(titleParam);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_batch_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        deleteButton = view.findViewById(R.id.btn_batch_delete);
        addToBagButton = view.findViewById(R.id.btn_batch_addtobag);
        btnText.setText("全选");
        btnText.setVisibility(View.VISIBLE);
        // The presenter is used here, so setPresenter must have run before the view is
        // initialized.
        presenter.attachView(activity);
        presenter.start();
        presenter.loadAudios();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_downloadaudiobatch;
    }

    @Override
    protected void onEventComming(EventMessage mEventBusBean) {

    }

    @Override
    public void showAudios(List<AudioModel> audios, final DownloadBagModel model) {
        adapter = new AudioAdapter(activity, audios, new ViewHolderClickListener() {
            @Override
            public void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {

            }
        }, recyclerView);
        // Rows can be edited for every bag type except 1.
        adapter.setEditable(model.getType() != 1);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setAudios(final List<AudioModel> audios, final DownloadBagModel model) {
        // An empty list finishes the activity, but the wiring below still runs.
        if (audios.size() == 0) {
            close();
        }
        // Relies on the adapter that showAudios created, so showAudios must be called first.
        adapter.setData(audios);
        adapter.notifyDataChanged();
        adapter.setCheckListener(new AudioAdapterBase.CheckListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                if (checked) {
                    // Recounts all checked rows on each change. For example, with 3 of 5 checked
                    // the title shows 3 and the button stays "全选"; with 5 of 5 it sets allSelected
                    // and offers "取消全选".
                    int count = 0;
                    for (int i = 0; i < audios.size(); i++) {
                        if (adapter.isChecked(i)) {
                            count++;
                        }
                    }
                    titleText.setText("已选择" + count + "个");
                    if (count == audios.size()) {
                        allSelected = true;
                        btnText.setText("取消全选");
                    } else {
                        allSelected = false;
                        btnText.setText("全选");
                    }
                } else {
                    allSelected = false;
                    btnText.setText("全选");
                    titleText.setText("已选择" + 0 + "个");
                }
            }
        });
        addToBagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the checked audios in list order; with none checked the click does
                // nothing.
                List<AudioModel> list = new ArrayList<>();
                for (int i = 0; i < audios.size(); i++) {
                    if (adapter.isChecked(i)) {
                        list.add(audios.get(i));
                    }
                }

                if (list.size() > 0) {
                    Intent intent = new Intent(activity, AddAudioToBagActivity.class);
                    // The cast satisfies putExtra; the audios in the list must be serializable
                    // too.
                    intent.putExtra("list", (Serializable) list);
                    activity.startActivity(intent);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 0 bags, the checkbox state in the dialog is passed on; every other type
                // always passes true.
                final boolean b = model.getType() == 0;
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, b, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog confirmDialog) {
                        // Removing from a copy keeps the indices used by isChecked(i) in step with
                        // audios while the loop runs.
                        List<AudioModel> tempList = new ArrayList<>();
                        tempList.addAll(audios);
                        for (int i = 0; i < audios.size(); i++) {
                            if (adapter.isChecked(i)) {
                                tempList.remove(audios.get(i));
                                if (b) {
                                    DownloadHelper.download(activity, audios.get(i), model.getId(), confirmDialog.isChecked());
                                } else {
                                    DownloadHelper.download(activity, audios.get(i), model.getId(), true);
                                }
                            }
                        }
                        // audios is changed in place because all listeners and the adapter share
                        // this same list, so later clicks see only the remaining rows.
                        audios.clear();
                        audios.addAll(tempList);
                        adapter.setData(audios);
                        adapter.notifyDataChanged();
                        btnText.setText("全选");
                        titleText.setText("已选择" + 0 + "个");
                        // Deleting the last row leaves through the presenter.
                        if (audios.size() == 0) {
                            presenter.exit();
                        }
                    }

                    @Override
                    public void onCancel(ConfirmDialog confirmDialog) {

                    }
                });
                confirmDialog.show();
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the selection. For example, with 4 audios and not all selected, the title
                // becomes 4 and all four rows are checked.
                if (allSelected) {
                    btnText.setText("全选");
                    titleText.setText("已选择" + 0 + "个");
                } else {
                    btnText.setText("取消全选");
                    titleText.setText("已选择" + audios.size() + "个");
                }
                // Flipped after the texts are set; the loop then applies the new value to every
                // index.
                allSelected = !allSelected;
                for (int i = 0; i < audios.size(); i++) {
                    adapter.setChecked(i, allSelected);
                }
                adapter.notifyDataChanged();
            }
        });
    }


    @Override
    protected void goBack() {
        presenter.exit();
    }

    /**
     * Returns true for every key so the activity never handles it; only the back key leads to
     * exit.
     */
    public boolean onKey(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }
}
