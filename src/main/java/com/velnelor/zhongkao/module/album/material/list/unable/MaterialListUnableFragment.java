/*
 * Lists materials the user has not purchased, using the same row layout and adapter as the
 * purchased page. The presenter created in onCreateView drives the view through showList and then
 * updateList. Rows open a material's detail only after updateList has installed a click listener.
 * Events are forwarded to the presenter.
 */
package com.velnelor.zhongkao.module.album.material.list.unable;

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
 * 未购资料包——资料包界面
 */
public class MaterialListUnableFragment extends BaseFragment implements MaterialListUnableContract.View2 {

    private MaterialListUnableContract.Presenter presenter;
    private ListView listView;
    private MaterialListAdapter adapter;

    public static MaterialListUnableFragment newInstance() {
        return new MaterialListUnableFragment();
    }

    @Override
    public void setPresenter(MaterialListUnableContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Like the purchased page, this relies on the new presenter passing itself to setPresenter
        // before presenter.start() is reached.
        new MaterialListUnablePresenter(this, null);
        View root = inflater.inflate(R.layout.fragment_chargealbumlist_viewpage_able, container, false);
        listView = (ListView) root.findViewById(R.id.lv_albumlist_listview);

        presenter.start();
        return root;
    }

    @Override
    public void showList(List<MaterialsModel> list) {
        adapter = new MaterialListAdapter(activity, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void updateList(final List<MaterialsModel> materials) {
        // Requires showList to have created the adapter first.
        adapter.setItems(materials);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps into the materials list captured by this call.
                IntentNavigator.openMaterial(activity, materials.get(position).getId());
            }
        });
    }


    @Override
    protected void onEventComming(EventMessage message) {
        presenter.onEventComming(message);
    }

    @Override
    public void close() {

    }

}
