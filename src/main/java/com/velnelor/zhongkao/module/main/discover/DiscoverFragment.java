/*
 * Shows the discover list with a banner header, and swaps it with a no-network view as the
 * presenter directs. onCreateView builds the presenter, makes a tap on the no-network view reload,
 * then calls start and loadData. The presenter drives the view through initList, showHeader,
 * updateList, showContent and showError. initList must come first because it creates the adapter
 * and header that the others use. Bus events arrive in onEventComming, which opens a ware list for
 * a tapped banner item or reloads the data.
 */
package com.velnelor.zhongkao.module.main.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnelor.models.response.DiscoverWareInnerResponse;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.customview.header.DiscoverHeader;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.main.adapter.list.DiscoverListAdapter;
import com.velnelor.zhongkao.module.warelist.WareListActivity;
import com.google.common.base.Preconditions;

import java.util.List;

public class DiscoverFragment extends BaseFragment implements DiscoverContract.View2 {

    private ListView listView;
    private DiscoverListAdapter adapter;
    private DiscoverHeader header;
    private View noNetworkView;
    private DiscoverContract.Presenter presenter;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The new object is not kept here. The presenter field is only set through setPresenter,
        // so the start and loadData calls below rely on this constructor having called it.
        new DiscoverPresenter(this);

        View fragment = inflater.inflate(R.layout.fragment_discover, container, false);
        listView = (ListView) fragment.findViewById(R.id.lv_discovery_list);
        noNetworkView = fragment.findViewById(R.id.discovery_contentFrameNoNetWork);
        //添加监听事件
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: tapping the no-network view runs the same load as startup.
                presenter.loadData();
            }
        });
        presenter.start();
        presenter.loadData();
        return fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void initList(List<DiscoverWareInnerResponse> headerItems) {
        adapter = new DiscoverListAdapter(activity, headerItems);
        // The header is added before setAdapter so the ListView wraps the adapter with it. Each
        // call to initList adds one more header.
        View lay = LayoutInflater.from(App.AppContext).inflate(R.layout.view_discover_banner_header, listView, false);
        header = (DiscoverHeader) lay.findViewById(R.id.discoverheader_discover_header);
        listView.addHeaderView(lay);
        listView.setAdapter(adapter);
    }

    @Override
    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String str) {
        // The message is not shown. Any error just swaps the list for the no-network view, and
        // tapping that view retries.
        listView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHeader(List<DiscoverWareInnerResponse> noticeItems) {
        header.setList(noticeItems);
    }

    @Override
    public void updateList(List<DiscoverWareInnerResponse> newItems) {
        // Needs the adapter made by initList. notifyDataSetChanged then redraws the rows.
        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void setPresenter(DiscoverContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {

    }

    @Override
    protected void onEventComming(EventMessage event) {
        // Every event goes to the presenter first, whatever its code.
        presenter.onEventComming(event);
        switch (event.getCode()) {
            // DiscoverRollerAdapter.onItemClicked posts this code with the tapped
            // DiscoverWareInnerResponse as data, so the cast holds for that source.
            case 1000: {
                DiscoverWareInnerResponse item = (DiscoverWareInnerResponse) event.getData();
                Intent intent = new Intent(activity, WareListActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTitle());
                activity.startActivity(intent);
            }
            break;
            // Reloads the list when this code arrives. Codes other than 1000 and 200008 are left
            // to the presenter alone.
            case 200008: {
                presenter.loadData();
            }
            break;
        }
    }

}
