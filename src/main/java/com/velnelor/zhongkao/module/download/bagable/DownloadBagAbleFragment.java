/*
 * Lists download bags under a header row used to create a new bag. onCreateView builds the
 * presenter and starts it, and the presenter is then attached again on each resume. showBags
 * creates the adapter and the header, while setBags supplies the data and click handling. Tapping
 * a bag opens DownloadAudiosActivity with that bag. Tapping the header shows a warning once 100
 * bags exist; below that it asks for a name and passes it to presenter.createBag.
 */
package com.velnelor.zhongkao.module.download.bagable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.customview.dialog.InputDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.adapter.BagAdapter;
import com.velnelor.zhongkao.module.download.audios.DownloadAudiosActivity;

import java.io.Serializable;
import java.util.List;

public class DownloadBagAbleFragment extends BaseFragment implements DownloadBagAbleContract.View {
    private RecyclerView recyclerView;
    private BagAdapter adapter;
    private DownloadBagAbleContract.Presenter presenter;
    private View headerView;

    public static DownloadBagAbleFragment newInstance() {
        return new DownloadBagAbleFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The instance is not kept here; presenter.start() below needs the field to be assigned by
        // the time it runs.
        new DownloadBagAblePresenter(this, null);
        View v = inflater.inflate(R.layout.fragment_download_bag_able, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.rcv_download_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Starts only after the recycler has its layout manager.
        presenter.start();
        return v;
    }


    @Override
    public void setPresenter(DownloadBagAbleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void close() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches again on every resume, not only once at creation.
        presenter.attachView(activity);
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void showBags(List<DownloadBagModel> bags) {
        adapter = new BagAdapter(activity, bags);
        // recyclerView is passed only as the layout parent for params; attachToRoot is false
        // because the adapter places the header itself.
        headerView = LayoutInflater.from(App.AppContext).inflate(R.layout.item_downloadbaglist_header, recyclerView, false);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setBags(final List<DownloadBagModel> bags) {
        // Relies on the adapter that showBags created, so showBags must come first.
        adapter.setData(bags);
        adapter.notifyDataChanged();
        adapter.setItemClickListener(new AdapterEvents.ItemClickListener() {
            @Override
            public void onItemClick(int i, Object o) {
                DownloadBagModel downloadBagModel = bags.get(i);
                Intent intent = new Intent(activity, DownloadAudiosActivity.class);
                // The cast satisfies putExtra, so DownloadBagModel must be serializable.
                intent.putExtra("downloadBagModel", (Serializable) downloadBagModel);
                activity.startActivity(intent);
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is 100: at 99 bags the name prompt opens, at 100 or more a warning
                // whose buttons take no action is shown instead.
                if (bags.size() >= 100) {
                    new ConfirmDialog(activity, "提醒", "文件夹数量已经达到上限（100个），请整理收藏夹。", "马上整理", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {

                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {

                        }
                    }).show();
                } else {
                    InputDialog inputDialog = new InputDialog(activity, null, null, new InputDialog.InputDialogListener() {
                        @Override
                        public void onConfirm(InputDialog dialog) {
                            // Null or whitespace-only names show a toast and keep the dialog open.
                            // An accepted name is passed untrimmed, so " a " keeps its spaces.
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
}
