/*
 * Lets the user select subscribed albums and unsubscribe them together. initView calls loadData,
 * and showAlbums builds the selectable adapter and wires three handlers that share one album list.
 * The selection listener updates the counter title and the select-all label. The select-all button
 * toggles every row. The delete button removes the selected rows after a confirmation dialog.
 * allSelected records which way the select-all button will toggle. Leaving, whether by the back
 * key or by deleting the last album, goes through goBack, which asks the presenter to refresh.
 */
package com.velnelor.zhongkao.module.subscription.batch;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.SelectionListener;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.dialog.ConfirmDialog2;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.subscription.adapter.AlbumBatchAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionBatchFragment extends BaseToolbarFragment implements SubscriptionBatchContract.View2 {


    private SubscriptionBatchContract.Presenter presenter;

    private RecyclerView recyclerView;
    private AlbumBatchAdapter adapter;
    private View deleteButton;
    /**
     * True when every row is selected, as counted by the selection listener or set by the
     * select-all button; it decides the direction of the next toggle.
     */
    private boolean allSelected;

    public static SubscriptionBatchFragment newInstance() {
        return new SubscriptionBatchFragment();
    }

    @Override
    public void showAlbums(final List<AlbumModel> albums) {
        // An empty list ends the screen at once, since registerEventBus here finishes the host
        // activity.
        if (albums.size() == 0) {
            registerEventBus();
        }
        adapter = new AlbumBatchAdapter(activity, albums, new ViewHolderClickListener() {
            @Override
            public void onViewHolderClick(RecyclerView.ViewHolder holder) {

            }
        }, recyclerView);

        adapter.setData(albums);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnSelectionChanged(new SelectionListener.OnSelectionChanged() {
            @Override
            public void onSelectionChanged(boolean hasSelection) {
                if (hasSelection) {
                    // Counts the selected rows by probing each index. With 5 albums and 2
                    // selected, the title reads 已选择2个 and the button offers 全选. With 5 of 5
                    // selected, allSelected is set and the button shows 取消全选.
                    int selectionCount = 0;
                    for (int i = 0; i < albums.size(); i++) {
                        if (adapter.isSelected(i)) {
                            selectionCount++;
                        }
                    }
                    titleText.setText("已选择" + selectionCount + "个");
                    if (selectionCount == albums.size()) {
                        allSelected = true;
                        btnText.setText("取消全选");
                    } else {
                        allSelected = false;
                        btnText.setText("全选");
                    }
                } else {
                    allSelected = false;
                    btnText.setText("全选");
                    titleText.setText("已选择0个");
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ConfirmDialog2(activity, "提醒", "确定取消订阅的专辑吗？", "确定", "取消", true, new ConfirmDialog2.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog2 dialog) {
                        // The survivors are collected in a copy, so indexes into albums stay
                        // aligned with the adapter's selection during the check; remove(Object)
                        // drops the first element equal to each selected album.
                        List<AlbumModel> notDeleteAlbumModels = new ArrayList<AlbumModel>();
                        notDeleteAlbumModels.addAll(albums);
                        for (int i = 0; i < albums.size(); i++) {
                            if (adapter.isSelected(i)) {
                                notDeleteAlbumModels.remove(albums.get(i));
                            }
                        }
                        // The list is refilled in place instead of being replaced, because the
                        // selection and select-all handlers captured this same reference.
                        albums.clear();
                        albums.addAll(notDeleteAlbumModels);
                        adapter.setData(albums);
                        adapter.notifyDataSetChanged();
                        btnText.setText("全选");
                        titleText.setText("已选择0个");
                        // Once nothing is left, the screen is exited through goBack.
                        if (albums.size() == 0) {
                            goBack();
                        }

                    }

                    @Override
                    public void onCancel(ConfirmDialog2 dialog) {

                    }
                }).show();
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the current state. With 3 albums and allSelected false, the title
                // becomes 已选择3个, allSelected flips to true, and each row is selected; a second tap
                // clears them all.
                if (allSelected) {
                    btnText.setText("全选");
                    titleText.setText("已选择0个");
                } else {
                    btnText.setText("取消全选");
                    titleText.setText("已选择" + albums.size() + "个");
                }
                allSelected = !allSelected;
                for (int i = 0; i < albums.size(); i++) {
                    adapter.setSelected(i, allSelected);
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void setPresenter(SubscriptionBatchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void registerEventBus() {
        // The finish is skipped when no activity is held.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns true for every key code, so the key always counts as handled, while only the back
     * key triggers goBack.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }

        return true;
    }

    @Override
    protected void goBack() {
        // Only asks the presenter to refresh; the activity is not finished here.
        presenter.refresh();

    }

    @Override
    protected void initView(View view) {

        titleText.setText("已选择0条");
        // Moves the title to the left edge and centres it vertically by adding rules to its
        // existing params, which must be RelativeLayout params for this cast.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText
                .getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(android.widget.RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        titleText.setLayoutParams(params);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_download_album_batch_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        deleteButton = view.findViewById(R.id.btn_download_album_batch_delete);

        btnText.setText("全选");
        btnText.setVisibility(View.VISIBLE);
        // Loading starts only after the list, the delete button and the select-all label exist,
        // because showAlbums uses all three.
        presenter.loadData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_download_album_batch;
    }

    @Override
    protected void onEventComming(EventMessage msg) {


    }


}
