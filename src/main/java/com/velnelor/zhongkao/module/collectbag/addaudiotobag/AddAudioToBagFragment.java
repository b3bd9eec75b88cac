/*
 * Lists the user's bags so the user can choose one as the target for an audio item, with a header
 * row for creating a new bag. The presenter first calls showBags to build the adapter and header,
 * then showBagsWithClick to refill the list and attach the click handlers. Tapping a row calls
 * addAudioToBag with that bag's id. Tapping the header either warns that the 100-bag limit is
 * reached or asks for a name and calls createBag. The list refreshes on every resume.
 */
package com.velnelor.zhongkao.module.collectbag.addaudiotobag;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.customview.dialog.InputDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.collectbag.adapter.BagListAdapter;

import java.util.List;

public class AddAudioToBagFragment extends BaseToolbarFragment implements AddAudioToBagContract.View2 {
    private AddAudioToBagContract.Presenter presenter;
    private BagListAdapter adapter;
    private RecyclerView recyclerView;
    private View headerView;


    public static AddAudioToBagFragment newInstance() {
        return new AddAudioToBagFragment();
    }


    @Override
    public void setPresenter(AddAudioToBagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void registerEventBus() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        presenter.refresh();
    }

    @Override
    public void showBags(List<CollectBagModel> bags) {
        adapter = new BagListAdapter(activity, bags);
        // The header is inflated against recyclerView without being attached, so its layout params
        // suit the list while the adapter does the adding.
        headerView = LayoutInflater.from(App.AppContext).inflate(R.layout.item_downloadbaglist_header, recyclerView, false);

        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showBagsWithClick(final List<CollectBagModel> bags) {
        // The click handlers below index into the bags list captured by this call.
        adapter.setData(bags);
        adapter.notifyChanged();
        adapter.setOnItemClickListener(new AdapterEvents.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                presenter.addAudioToBag(bags.get(position).getId());
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At 100 or more bags no new bag can be created. Both callbacks of this confirm
                // dialog are empty.
                if(bags.size()>=100){
                    new ConfirmDialog(activity, "提醒", "文件夹数量已经达到上限（100个），请整理收藏夹。", "马上整理", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog2) {
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog2) {
                        }

                    }).show();
                }else {
                    InputDialog inputDialog = new InputDialog(activity, null, null, new InputDialog.InputDialogListener() {
                        @Override
                        public void onConfirm(InputDialog dialog) {
                            // A name that is null or only whitespace is refused with a toast, and
                            // the dialog stays open. A name that passes is sent untrimmed, so " a
                            // " reaches createBag as " a ".
                            if (dialog.getText() != null && !dialog.getText().trim().equals("")) {
                                String name = dialog.getText();
                                presenter.createBag(name);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(activity, "名称不能为空哦", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel(InputDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    inputDialog.show();
                }
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        titleText.setText("添加到");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_download_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Bags are requested before start. The presenter must already be set, because it is used
        // here without a check.
        presenter.loadBags(activity);
        presenter.start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_download_addbag;
    }

    @Override
    protected void onEventComming(EventMessage msg) {

    }

}
