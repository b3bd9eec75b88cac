/*
 * Shows materials of one type fetched from the network and opens a detail screen for a tapped row.
 * init reads type and title from the intent, and initUI and onNetworkRetry use them, so init must
 * run first. onNetworkRetry shows the loading view and starts a load tagged with TAG; the result
 * arrives through onEventComming, where code 100960 fills the list and 100970 shows the no-network
 * view.
 */
package com.velnelor.zhongkao.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.respBean.AlbumMaterialRespBean;
import com.velnelor.zhongkao.support.adapter.item.MaterialListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MaterialListActivity extends BasePlateActivity {

    public static final String TAG = "MaterialListActivity";

    private String title = " ";
    private int type;
    private ListView lvMaterialList;
    private MaterialListAdapter lvMaterialAdapter;
    private List<MaterialsModel> listData;

    @Override
    protected void onNetworkRetry() {
        super.onNetworkRetry();
        loadingView.setVisibility(View.VISIBLE);

        MaterialsModel materialsModel = new MaterialsModel();
        materialsModel.loadFromNet(TAG, type);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Without a type extra the request uses 399.
        type = intent.getIntExtra("type", 399);
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initUI() {
        super.initUI();

        txtTopTitle.setText(title);

        View.inflate(this, R.layout.body_albumlist, layBodyBox);
        lvMaterialList = (ListView) findViewById(R.id.lvAlbumList);

        listData = new ArrayList<>();
        lvMaterialAdapter = new MaterialListAdapter(this, listData);
        lvMaterialList.setAdapter(lvMaterialAdapter);


        lvMaterialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows without a model are ignored; otherwise the model is passed to
                // MaterialDetailActivity as the material extra.
                MaterialsModel model = (MaterialsModel) lvMaterialAdapter.getModel(position);
                if (model != null) {
                    Intent intent = new Intent(MaterialListActivity.this, MaterialDetailActivity.class);
                    intent.putExtra("material", model);
                    startActivity(intent);
                }
            }
        });

        // The first load goes through the same path as a retry.
        onNetworkRetry();
    }

    @Override
    protected void onEventComming(EventMessage event) {
        super.onEventComming(event);

        AlbumMaterialRespBean albumPageBean = null;
        switch (event.getCode()) {


            case 100960:
                loadingView.setVisibility(View.GONE);

                showNoNetwork(false);

                albumPageBean = (AlbumMaterialRespBean) event.getPayload();
                // The response list replaces listData and is handed to the adapter, so each
                // successful load replaces earlier rows instead of appending to them.
                listData = albumPageBean.getResponse().getList();
                lvMaterialAdapter.setItems(listData);
                lvMaterialAdapter.notifyDataSetChanged();
                break;

            case 100970:
                loadingView.setVisibility(View.GONE);
                showNoNetwork(true);
                break;

            default:
                break;
        }
    }
}
