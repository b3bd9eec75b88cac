/*
 * Lists the user's purchased materials and opens a material's detail when a row is tapped. The
 * presenter created in onCreateView calls showList first, which creates the adapter. Later data
 * goes through updateList, which reuses that adapter. Events that reach this fragment are
 * forwarded to the presenter.
 */
package com.velnelor.zhongkao.module.album.material.list.able;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.model.MaterialsModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.d.EventMessage;
import com.velnelor.zhongkao.f.IntentNavigator;
import com.velnelor.zhongkao.module.album.adapter.MaterialListAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * 已购资料包——资料包界面
 */
public class MaterialListAbleFragment extends BaseFragment implements MaterialListAbleContract.View2 {

    private MaterialListAbleContract.Presenter presenter;
    private ListView listView;
    private MaterialListAdapter adapter;

    public static MaterialListAbleFragment newInstance() {
        return new MaterialListAbleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is not kept here; setPresenter has to receive it before start() runs two
        // lines below.
        new MaterialListAblePresenter(this, null);
        View root = inflater.inflate(R.layout.fragment_chargealbumlist_viewpage_able, container, false);
        listView = (ListView) root.findViewById(R.id.lv_albumlist_listview);

        presenter.start();
        return root;
    }

    @Override
    public void showList(final List<MaterialsModel> materials) {
        // Creates the adapter that updateList later reuses, so showList must come before any
        // updateList call.
        adapter = new MaterialListAdapter(activity, materials);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list passed to this call, so row 3 opens materials.get(3)
                // even if the adapter was later given other items.
                IntentNavigator.openMaterial(activity, materials.get(position).getId());
            }
        });

    }

    @Override
    public void updateList(final List<MaterialsModel> materials) {
        // Fails if showList has not yet created the adapter.
        adapter.setItems(materials);
        adapter.notifyDataSetChanged();
        // Replaces the listener so taps resolve against the newly supplied list rather than the
        // one from showList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentNavigator.openMaterial(activity, materials.get(position).getId());
            }
        });
    }

    @Override
    public void setPresenter(MaterialListAbleContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {

    }

    @Override
    protected void onEventComming(EventMessage message) {
        presenter.onEventComming(message);
    }

}
