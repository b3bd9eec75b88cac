/*
 * Lists download bags so the user can add the current audio to one, or create a new bag from a
 * header row. initView sets the title and list layout, gives the presenter the activity and then
 * calls start, and onResume calls refresh. refreshBags uses the adapter and header that showBags
 * creates, so showBags must run first. Tapping a row hands that bag's id to the presenter, and the
 * header opens either a name dialog or a limit warning. registerEventBus does not register
 * anything; it closes the host activity.
 */
package com.velnelor.zhongkao.module.download.addaudiotobag;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.customview.dialog.InputDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.adapter.BagAdapter;

import java.util.List;

public class AddAudioToBagFragment extends BaseToolbarFragment implements AddAudioToBagContract.View {
    /**
     * Set through setPresenter; initView and onResume dereference it, so it must be set before the
     * view is built.
     */
    private AddAudioToBagContract.Presenter presenter;
    private BagAdapter adapter;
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
        // The activity can be null once the fragment is detached, so finish is only called when it
        // is present.
        if (activity != null){
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so bags created while the screen was away show
        // up.
        presenter.refresh();
    }

    @Override
    public void showBags(List<DownloadBagModel> bags) {
        // Each call replaces the adapter and inflates a fresh header; attachToRoot is false, so
        // the RecyclerView gives the header its layout params and the adapter places it.
        adapter = new BagAdapter(activity, bags);
        headerView = LayoutInflater.from(App.AppContext).inflate(R.layout.item_downloadbaglist_header, recyclerView, false);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshBags(final List<DownloadBagModel> bags) {
        // The header listener and item listener are rebound on every refresh, so they capture the
        // latest bags list rather than one from an earlier call.
        adapter.setData(bags);
        adapter.refresh();
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is 100 bags: with 100 or more, the header shows a warning with empty
                // callbacks instead of the name input; with 99 it still opens the input.
                if (bags.size() >= 100) {
                    new ConfirmDialog(activity, "提醒", "文件夹数量已经达到上限（100个），请整理收藏夹。",
                            "马上整理", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog2) {
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog2) {
                        }
                    }).show();
                } else {
                    InputDialog inputDialog = new InputDialog(activity, null, null,
                            new InputDialog.InputDialogListener() {

                                @Override
                                public void onConfirm(InputDialog dialog) {
                                    // Only the check trims. A name such as "  a " passes and
                                    // reaches createBag with its spaces kept.
                                    if (dialog.getText() != null && !dialog.getText().trim().equals("")) {
                                        String bagName = dialog.getText();
                                        presenter.createBag(bagName);
                                        // The dialog is dismissed only after a valid name; on
                                        // empty input it stays open under the toast so the user
                                        // can retype.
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
        adapter.setOnItemClickListener(new AdapterEvents.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The position indexes the bags list captured by this refresh, and only the bag's
                // id goes to the presenter.
                presenter.addToBag(bags.get(position).getId());
            }
        });
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void initView(View contentView) {
        titleText.setText("添加到");
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rcv_download_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The activity is handed over before start, so the presenter already has it when start
        // runs.
        presenter.setActivity(activity);
        presenter.start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_download_addbag;
    }

}
