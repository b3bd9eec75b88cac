/*
 * Lets the user select several collection bags and delete them after a confirmation. initView sets
 * up the toolbar and list, then asks the presenter to start and load. The presenter is expected to
 * call showCollectBags, which creates the adapter, before setCollectBags, which feeds it data and
 * installs the selection, delete and select-all handlers. allSelected is shared between the
 * selection listener and the select-all button, and the title shows the selected count. Both the
 * toolbar back and the back key go to presenter.onBackPressed.
 */
package com.velnelor.zhongkao.module.collectbag.bagbatch;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;
import com.velnelor.zhongkao.base.adapter.Selectable;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.collectbag.adapter.CollectBagBatchAdapter;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class CollectBagBatchFragment extends BaseToolbarFragment implements CollectBagBatchContract.View {
    private CollectBagBatchContract.Presenter presenter;
    private RecyclerView recyclerView;
    private CollectBagBatchAdapter adapter;
    /**
     * True when every bag is selected; it drives the select-all button label and what the next
     * toggle does.
     */
    private boolean allSelected;
    private View deleteButton;

    public CollectBagBatchFragment() {
    }

    public static CollectBagBatchFragment newInstance() {
        return new CollectBagBatchFragment();
    }

    @Override
    protected void onEventComming(EventMessage message) {

    }

    @Override
    public void setPresenter(CollectBagBatchContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    protected void initView(View view) {
        titleText.setText("已选择0条");
        // Moves the title to the left, vertically centred; the cast requires the title's parent to
        // be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleText.setLayoutParams(params);

        recyclerView = (RecyclerView) view.findViewById(R.id.lv_bag_batch_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        deleteButton = view.findViewById(R.id.btn_bag_batch_delete);
        btnText.setText("全选");
        btnText.setVisibility(View.VISIBLE);
        // The presenter gets the activity before start and loadCollectBags, which may need it.
        presenter.attachActivity(activity);

        presenter.start();

        presenter.loadCollectBags();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_collectbag_batch;
    }


    @Override
    public void showCollectBags(List<CollectBagModel> collectBags) {
        // The view holder click listener does nothing; selection is tracked by the adapter and
        // reported through the selection listener set in setCollectBags.
        adapter = new CollectBagBatchAdapter(activity, collectBags, new ViewHolderClickListener() {
            @Override
            public void onViewHolderClick(RecyclerView.ViewHolder vh) {

            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setCollectBags(final List<CollectBagModel> collectBags) {
        // An empty list finishes the activity through close, but the code below still runs and
        // sets the data.
        if (collectBags.size() == 0) {
            close();
        }

        // adapter must already exist, so showCollectBags has to be called first or this throws
        // NullPointerException.
        adapter.setData(collectBags);
        adapter.refresh();
        // On each selection the listener recounts over the whole list rather than tracking
        // changes. For example, 3 of 5 selected gives "已选择3个" and "全选", while 5 of 5 sets
        // allSelected and shows "取消全选". A change reported as not selected is shown as zero
        // selected without a recount.
        adapter.setSelectionChangeListener(new Selectable.SelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean isSelected) {
                if (isSelected) {
                    int selectedSize = 0;
                    for (int i = 0; i < collectBags.size(); i++) {
                        if (adapter.isSelected(i)) {
                            selectedSize++;
                        }
                    }

                    titleText.setText("已选择" + selectedSize + "个");

                    if (selectedSize == collectBags.size()) {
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
                ConfirmDialog dialog = new ConfirmDialog(activity, "提醒", "确定删除收藏的音频吗？", "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog myDialog) {
                        // Walks the original list so its indexes match the adapter's selection,
                        // and removes from a copy so those indexes don't shift. remove(Object)
                        // drops the first equal element. With [A, B, C] and indexes 0 and 2
                        // selected, the copy becomes [B].
                        List<CollectBagModel> newCollections = new ArrayList<CollectBagModel>();
                        newCollections.addAll(collectBags);
                        for (int i = 0; i < collectBags.size(); i++) {
                            if (adapter.isSelected(i)) {
                                newCollections.remove(collectBags.get(i));
                            }
                        }

                        // Clearing and refilling keeps the same list object that the other
                        // listeners captured, so they see the new size.
                        collectBags.clear();
                        collectBags.addAll(newCollections);
                        adapter.setData(collectBags);
                        adapter.refresh();

                        // Resets the button and title to the nothing-selected state after the
                        // delete.
                        allSelected = false;
                        btnText.setText("全选");
                        titleText.setText("已选择0个");
                        if (collectBags.size() == 0) {
                        }
                    }

                    @Override
                    public void onCancel(ConfirmDialog myDialog) {

                    }
                });
                dialog.show();
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are picked from the old value before it flips. With allSelected false
                // and 4 bags, the title becomes "已选择4个", the button "取消全选", and all 4 indexes are
                // set selected.
                if (allSelected) {
                    btnText.setText("全选");
                    titleText.setText("已选择0个");
                } else {
                    btnText.setText("取消全选");
                    titleText.setText("已选择" + collectBags.size() + "个");
                }

                allSelected = !allSelected;
                for (int i = 0; i < collectBags.size(); i++) {
                    adapter.setSelected(i, allSelected);
                }
                adapter.refresh();
            }
        });
    }

    @Override
    protected void goBack() {
        presenter.onBackPressed();
    }

    /**
     * Returns true for every key, so the caller treats any key passed here as handled.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }
}
