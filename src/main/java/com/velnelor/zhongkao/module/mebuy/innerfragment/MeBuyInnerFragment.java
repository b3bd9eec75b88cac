/*
 * Lists the goods of one purchase group in a ListView, showing album, material or assessment rows
 * depending on the first item's type. The parent calls newInstance, which screens out groups it
 * cannot show, then calls setGoods. onCreateView copies the sub-models of the chosen type into
 * their own list, binds the matching adapter and routes row taps to IntentNavigator.
 */
package com.velnelor.zhongkao.module.mebuy.innerfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AssessModel;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.models.model.MeBuyGoodsModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.album.adapter.AlbumAdapter;
import com.velnelor.zhongkao.module.album.adapter.MaterialAdapter;
import com.velnelor.zhongkao.module.mebuy.adapter.AssessAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeBuyInnerFragment extends BaseFragment implements MeBuyInnerContract.View {

    /**
     * Each instance fills only one of the three lists and adapters below, chosen by the first
     * item; the other two stay null.
     */
    private List<AlbumModel> albums;
    private List<MaterialsModel> materials;
    private List<AssessModel> assessments;
    private List<MeBuyGoodsModel> goods;

    private ListView listView;

    private AlbumAdapter albumAdapter;
    private MaterialAdapter materialAdapter;
    private AssessAdapter assessAdapter;

    // Returns null when the first item carries no album, material or assessment
    public static MeBuyInnerFragment newInstance(List<MeBuyGoodsModel> goods) {
        if(goods.size()>0) {
           if(goods.get(0).getAlbum()!=null||goods.get(0).getMaterial()!=null||
                   goods.get(0).getAssess()!=null){
               return new MeBuyInnerFragment();
           }else {
               return null;
           }
        }else {
            return null;
        }
    }

    /**
     * Must be called before onCreateView, which reads goods and leaves the list empty if it
     * is still null.
     */
    public void setGoods(List<MeBuyGoodsModel> goods){
        this.goods=goods;
    }


    @Override
    public void setPresenter(MeBuyInnerContract.Presenter basePresenter) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is built with a null intent. setPresenter has an empty body, so this
        // fragment keeps no presenter reference.
        new MeBuyInnerPresenter(this,null);
        View contentView = inflater.inflate(R.layout.fragment_mebuy_inner,container,false);
        listView=(ListView)contentView.findViewById(R.id.lv_mebuyinner_listview);
        // Only the first item decides the type, and the branch order settles ties: a first item
        // with both an album and a material is treated as an album, since that test runs first.
        if(goods!=null&&goods.size()>0){
            if(goods.get(0).getAlbum()!=null){
                albums=new ArrayList<>();
                // Items of other types are skipped, so row positions refer to this filtered list.
                // For example, goods [album A, material M, album B] give albums [A, B], and
                // tapping row 1 opens B.
                for (int i = 0; i < goods.size(); i++) {
                    if(goods.get(i).getAlbum()!=null){
                        albums.add(goods.get(i).getAlbum());
                    }
                }
                albumAdapter = new AlbumAdapter(activity,albums);
                listView.setAdapter(albumAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes albums, the same list the adapter shows, so each tap
                        // opens the row that was touched.
                        IntentNavigator.openAlbum(activity, albums.get(position).getId());
                    }
                });
            }
            else if(goods.get(0).getMaterial()!=null){
                materials = new ArrayList<>();
                for (int i = 0; i < goods.size(); i++) {
                    if(goods.get(i).getMaterial()!=null){
                        materials.add(goods.get(i).getMaterial());
                    }
                }
                materialAdapter = new MaterialAdapter(activity,materials);
                listView.setAdapter(materialAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        IntentNavigator.openMaterial(activity, materials.get(position).getId());
                    }
                });
            }else if(goods.get(0).getAssess()!=null){
                assessments = new ArrayList<>();
                for (int i = 0; i < goods.size(); i++) {
                    if(goods.get(i).getAssess()!=null){
                        assessments.add(goods.get(i).getAssess());
                    }
                }
                assessAdapter=new AssessAdapter(activity,assessments);
                listView.setAdapter(assessAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Assessments open with their id, title and URL, while albums and
                        // materials pass only an id.
                        IntentNavigator.openAssess(activity,assessments.get(position).getAssessId(),
                                    assessments.get(position).getTitle(),assessments.get(position).getAssessUrl());
                    }
                });
            }
        }
        // When goods is empty the view is returned without an adapter and the list shows nothing.
        return contentView;
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }
}
