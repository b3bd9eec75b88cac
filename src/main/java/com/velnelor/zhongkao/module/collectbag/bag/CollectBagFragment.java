/*
 * Shows the user's collection bags in a list whose header row creates a new bag. The list is given
 * from outside through setCollectBags, and onCreateView builds the adapter, header and click
 * handlers around that same list object. Tapping a bag opens CollectBagAudiosActivity with the
 * chosen model as an extra. Tapping the header either warns that the 100-bag cap is reached or
 * asks for a name and passes it to the presenter. close finishes the host activity.
 */
package com.velnelor.zhongkao.module.collectbag.bag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.customview.dialog.InputDialog;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.collectbag.adapter.CollectBagAdapter;
import com.velnelor.zhongkao.module.collectbag.audios.CollectBagAudiosActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectBagFragment extends BaseFragment implements CollectBagContract.View {
    private View headerView;
    public CollectBagAdapter adapter;
    /**
     * Shared by the adapter and both click handlers; the item handler indexes into this field, and
     * the header handler reads its size for the cap check.
     */
    private List<CollectBagModel> collectBags;
    public RecyclerView recyclerView;
    /**
     * Filled only through setPresenter; the header's name dialog calls createCollectBag on it, so
     * it must be set before a name is confirmed.
     */
    public CollectBagContract.Presenter presenter;

    public CollectBagFragment() {

    }

    public static CollectBagFragment newInstance() {
        return new CollectBagFragment();
    }

    public void setCollectBags(List<CollectBagModel> collectBags) {
        this.collectBags = collectBags;
    }

    @Override
    protected void onEventComming(EventMessage message) {

    }

    @Override
    public void setPresenter(CollectBagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The new presenter object is not stored here; this fragment reaches it only through the
        // presenter field.
        new CollectBagPresenter(this, null);
        View view = inflater.inflate(R.layout.fragment_collectinner, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_collect_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Inflated with the list as parent but not attached (false), so the adapter decides where
        // the header is placed.
        headerView = LayoutInflater.from(App.AppContext).inflate(R.layout.item_collectbaglist_header, recyclerView, false);
        // setCollectBags has to run before the view is created. A null list is replaced by an
        // empty one, so the adapter, header and click handler are still installed and a bag can
        // be created.
        if (collectBags == null) {
            collectBags = new ArrayList<CollectBagModel>();
        }
        if (collectBags != null) {
            adapter = new CollectBagAdapter(activity, collectBags);
            adapter.setHeaderView(headerView);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new AdapterEvents.ItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    Intent intent = new Intent(activity, CollectBagAudiosActivity.class);
                    // position is used directly as an index into collectBags, so the adapter must
                    // report positions in the list's own indexing. The cast requires
                    // CollectBagModel to be Serializable, or it throws ClassCastException.
                    intent.putExtra("collectBagModel", (Serializable) collectBags.get(position));
                    activity.startActivity(intent);
                }
            });

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // at most 100 bags may be created
                    if (collectBags.size() >= 100) {
                        // With exactly 100 bags, size() >= 100 is true and this dialog shows; with
                        // 99 the name dialog opens instead.
                        ConfirmDialog myDialog = new ConfirmDialog(activity, "提醒", "文件夹数量已经达到上限（100个），请整理收藏夹。", "马上整理", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog myDialog) {
                            }

                            @Override
                            public void onCancel(ConfirmDialog myDialog) {

                            }
                        });

                        myDialog.show();
                    } else {
                        InputDialog myDialog = new InputDialog(activity, null, null, new InputDialog.InputDialogListener() {
                            @Override
                            public void onConfirm(InputDialog myDialog) {
                                // A name of only spaces trims to "" and shows the toast while the
                                // dialog stays open; otherwise the text is passed to the presenter
                                // untrimmed (" a " stays " a ") and the dialog closes.
                                if (myDialog.getText() == null || myDialog.getText().trim().equals("")) {
                                    Toast.makeText(activity, "名称不能为空哦", Toast.LENGTH_SHORT).show();
                                } else {
                                    String inputText = myDialog.getText();
                                    presenter.createCollectBag(inputText);
                                    myDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancel(InputDialog myDialog) {
                                myDialog.dismiss();
                            }
                        });

                        myDialog.show();
                    }
                }
            });
        }
        return view;
    }


    @Override
    public void close() {
        // activity is checked first because close may be called when the fragment has no host.
        if (activity != null) {
            activity.finish();
        }
    }


}
