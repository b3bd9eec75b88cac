/*
 * Lets the user check download bags and delete them in bulk. initView sets up the toolbar and
 * list, then asks the presenter to attach, start and refresh. initAdapter must run before
 * showBags, because showBags works through the adapter. showBags binds the selection listener, the
 * delete button and the select-all button, and all three share the same bags list and the
 * allChecked flag. Deleting removes each checked bag through DownloadBagRemover and
 * DownloadBagUpdater and drops it from the list. The presenter's back is called once the list is
 * empty.
 */
package com.velnelor.zhongkao.module.download.bagbatch;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;
import com.velnelor.zhongkao.base.adapter.Selectable.SelectionChangeListener;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.db.DownloadBagRemover;
import com.velnelor.zhongkao.db.DownloadBagUpdater;
import com.velnelor.zhongkao.customview.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.adapter.DownloadBagAdapter;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class DownloadBagBatchFragment extends BaseToolbarFragment implements DownloadBagBatchContract.View2 {
    /**
     * 下载集合详情适配器
     */
    private DownloadBagAdapter adapter;
    /**
     * 列表
     */
    private RecyclerView listView;

    /**
     * Assigned only through setPresenter, which rejects null.
     */
    private DownloadBagBatchContract.Presenter presenter;

    /**
     * True while every bag in the current list is checked. It decides the select-all button's
     * label and which way the next toggle goes.
     */
    private boolean allChecked;

    private View deleteButton;

    public static DownloadBagBatchFragment newInstance() {
        return new DownloadBagBatchFragment();
    }

    @Override
    public void setPresenter(DownloadBagBatchContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Finishes the host activity; showBags calls this when it receives an empty list.
     */
    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void initView(View contentView) {
        // The selection count starts at zero; later updates rewrite this text.
        titleText.setText("已选择0条");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // In RelativeLayout a rule value of -1 means TRUE, so the title is pinned to the left edge
        // and centred vertically.
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        titleText.setLayoutParams(params);

        listView = (RecyclerView) contentView.findViewById(R.id.lv_bag_batch_listview);
        listView.setLayoutManager(new LinearLayoutManager(activity));

        deleteButton = contentView.findViewById(R.id.btn_bag_batch_delete);

        btnText.setText("全选");
        btnText.setVisibility(View.VISIBLE);
        // listView and deleteButton are assigned above this point because the presenter calls made
        // here can lead to initAdapter and showBags, which use them.
        presenter.attach(activity);
        presenter.start();
        presenter.refresh();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_collectbag_batch;
    }

    @Override
    protected void onEventComming(EventMessage event) {
    }

    @Override
    public void initAdapter(final List<DownloadBagModel> bags) {
        // Item clicks are ignored; listView must already be assigned by
        // initView.
        adapter = new DownloadBagAdapter(activity, bags,
                (ViewHolderClickListener) (holder) -> {
                }, listView);
        listView.setAdapter(adapter);
    }

    @Override
    public void showBags(final List<DownloadBagModel> bags) {
        /**无数据返回*/
        if (bags.size() == 0)
            registerEventBus();

        adapter.setData(bags);
        adapter.notifyDataSetChanged();
        // Each call replaces the listener, so it always counts against the list from the latest
        // showBags call.
        adapter.setSelectionChangeListener(new SelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean selectionMode) {
                // Counts checked rows by scanning every index. For example, with 3 of 5 checked
                // the title reads 3 and the button offers select-all; with 5 of 5, allChecked
                // becomes true and the button offers to deselect all.
                if (selectionMode == true) {
                    /**已选择个数*/
                    int number = 0;
                    for (int i = 0; i < bags.size(); ++i) {
                        if (adapter.isItemChecked(i))
                            ++number;
                    }
                    titleText.setText("已选择" + number + "个");

                    if (number == bags.size()){
                        allChecked = true;
                        btnText.setText("取消全选");
                    }else{
                        allChecked = false;
                        btnText.setText("全选");
                    }
                } else {
                    allChecked = false;
                    btnText.setText("全选");
                    titleText.setText("已选择0个");
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allowDeleteVideo = false;
                // Only the first bag's type is checked. Type 0 lets the dialog offer its extra
                // choice.
                if (bags.get(0).getType() == 0)
                    allowDeleteVideo = true;
                // The anonymous listener below needs an effectively final copy.
                boolean finalAllowDeleteVideo = allowDeleteVideo;
                new ConfirmDialog(activity, allowDeleteVideo, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // Survivors are collected in a copy. Removing from the copy rather than
                        // from bags keeps index i in step with the adapter's checked positions
                        // while the loop runs.
                        List<DownloadBagModel> olds2 = new ArrayList<>();
                        olds2.addAll(bags);

                        for (int i = 0; i < bags.size(); ++i) {
                            if (adapter.isItemChecked(i)) {
                                olds2.remove(bags.get(i));
                                /**删除本条下载数据*/
                                new DownloadBagRemover(activity).remove(bags.get(i).getId());

                                // When the dialog offered the choice, its checkbox state is passed
                                // to the updater; otherwise true is passed.
                                if (finalAllowDeleteVideo) {
                                    new DownloadBagUpdater(activity).update(bags.get(i).getId(), dialog.isChecked());
                                }
                                else
                                    new DownloadBagUpdater(activity).update(bags.get(i).getId(), true);

                            }
                        }
                        // bags is refilled in place rather than replaced, because the selection
                        // and select-all listeners keep a reference to this same list.
                        bags.clear();
                        bags.addAll(olds2);
                        adapter.setData(bags);
                        adapter.notifyDataSetChanged();
                        btnText.setText("全选");
                        titleText.setText("已选择0个");
                        // Deleting every bag leaves nothing to show, so control returns through
                        // the presenter.
                        if (bags.size() == 0)
                            presenter.back();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                }).show();

            }
        });


        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Labels are set for the state being switched to, then the flag flips. Example: 4
                // bags with allChecked false give a title of 4 and all four rows checked.
                if (allChecked){
                    btnText.setText("全选");
                    titleText.setText("已选择0个");
                }else{
                    btnText.setText("取消全选");
                    titleText.setText("已选择" + bags.size() + "个");
                }

                allChecked = !allChecked;
                for (int i = 0; i < bags.size(); ++i)
                    adapter.setChecked(i, allChecked);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void goBack() {
        // Both the toolbar back action and the Back key end up here.
        presenter.back();
    }

    /**
     * Always returns true, so the activity treats Back as consumed even when the key code is not
     * Back.
     */
    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            goBack();
        return true;
    }
}
