/*
 * Shows a discover list of album index entries with a header view above it, both filled from one
 * list delivered by an event. initUI builds the ListView, its section adapter and the inflated
 * header. loadData creates the AlbumModel and clears its cached data. onEventComming then takes
 * the entries and sorts them by rank for the list, and sorts a separate copy by shortcut rank for
 * the header. On code 100190 it shows the no-network state instead.
 */
package com.velnelor.zhongkao.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.respBean.AlbumIndexInnerRespBean;
import com.velnelor.zhongkao.support.adapter.item.DiscoverSectionAdapter;
import com.velnelor.zhongkao.support.view.DiscoverHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 发现PlateVo
 *
 */
public class DiscoverFragment extends BasePlateFragment {

    private ListView lvDiscoverIndex;
    private List<AlbumIndexInnerRespBean> listData;
    /**
     * Separate copy of the entries, so the header's shortcut-rank order never reorders the list
     * the adapter shows.
     */
    private List<AlbumIndexInnerRespBean> listDataHeader;
    private DiscoverSectionAdapter lvDiscoverAdapter;
    private AlbumModel albumModel;
    private DiscoverHeader dHeader;

    @Override
    public void initUI() {
        View.inflate(getActivity(), R.layout.body_discover, layBodyBox);
        lvDiscoverIndex = (ListView) findViewById(R.id.lvDiscoverIndex);
        listData = new ArrayList<>();
        listDataHeader = new ArrayList<>();
        // The adapter starts on the empty list; later data reaches it through setItems rather than
        // through this reference.
        lvDiscoverAdapter = new DiscoverSectionAdapter(getActivity(), listData);
        View header = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_discover_header, lvDiscoverIndex, false);
        dHeader = (DiscoverHeader) header.findViewById(R.id.dhView);
        // The header is added before setAdapter, which older ListView versions require.
        lvDiscoverIndex.addHeaderView(header);

        lvDiscoverIndex.setAdapter(lvDiscoverAdapter);

    }

    @Override
    protected void loadData() {
        albumModel = new AlbumModel();
        albumModel.clearCacheData();
    }

    @Override
    protected void onEventComming(EventMessage event) {
        switch (event.getCode()) {
            case 100180:
                showNoNetwork(false);
                // The event's own list becomes listData and is sorted in place, so the event's
                // list is reordered too.
                listData = (List<AlbumIndexInnerRespBean>) event.getList();
                Collections.sort(listData, new Comparator<AlbumIndexInnerRespBean>() {

                    @Override
                    public int compare(AlbumIndexInnerRespBean lhs, AlbumIndexInnerRespBean rhs) {
                        // rhs is compared against lhs, so the order is descending: ranks 3, 7, 5
                        // become 7, 5, 3. compareTo is called on each rank, so every rank must be
                        // non-null.
                        return rhs.getRank().compareTo(lhs.getRank());
                    }

                });
                lvDiscoverAdapter.setItems(listData);
                lvDiscoverAdapter.notifyDataSetChanged();
                // Cleared first so a repeated event replaces the header entries instead of adding
                // to them.
                listDataHeader.clear();
                //首页icon排序
                listDataHeader.addAll(listData);
                Collections.sort(listDataHeader, new Comparator<AlbumIndexInnerRespBean>() {
                    @Override
                    public int compare(AlbumIndexInnerRespBean lhs, AlbumIndexInnerRespBean rhs) {
                        // Descending by shortcut rank, the same way the list is ordered by rank;
                        // each shortcut rank must be non-null.
                        return rhs.getShortcutRank().compareTo(lhs.getShortcutRank());
                    }
                });
                dHeader.setList(listDataHeader);
                break;
            case 100190:
                showNoNetwork(true);
                break;
            default:
                break;
        }
    }
}
