/*
 * Shows the anchor-group screen: a pull-to-refresh layout holding two vertical lists, one for the
 * banner list and one for the anchor groups, with a divider view between them. onCreateView wires
 * the views and asks the presenter for data. The presenter reports back through showRefreshing,
 * hideRefreshing, onRefreshFailed and showGroups. A pull gesture and event code 200008 both go
 * through onRefresh, which reloads the groups.
 */
package com.velnelor.zhongkao.module.main.anchorgroup;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.fengbeeview.VerticalSwipeRefreshLayout;
import com.velnelor.models.response.AnchorGroupResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.main.adapter.anchorgroup.AnchorGroupBannerAdapter;
import com.velnelor.zhongkao.module.main.adapter.anchorgroup.AnchorGroupItemAdapter;

public class AnchorGroupFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AnchorGroupContract.View{
    private VerticalSwipeRefreshLayout refreshLayout; // 刷新
	private RecyclerView bannerRecyclerView; // list显示
    private RecyclerView groupRecyclerView;
    private AnchorGroupContract.Presenter presenter;
    private View splitView; // 分隔符
    public static AnchorGroupFragment newInstance(){
        return new AnchorGroupFragment();
    }

    @Override
    public void setPresenter(AnchorGroupContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter field is filled only by setPresenter, so this constructor must hand itself
        // back through setPresenter before presenter.loadGroups below runs; otherwise that call
        // hits a null field.
        new AnchorGroupPresenter(this,null);
        // 初始化view
        View view = inflater.inflate(R.layout.fragment_anchorgroup, container, false);
        refreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.swiperefresh_refresh);
        refreshLayout.setOnRefreshListener(this);
        // SwipeRefreshLayout measures this distance in pixels, so the user has to pull 300 px
        // before onRefresh fires.
        refreshLayout.setDistanceToTriggerSync(300);// 触发刷新的下拉距离
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        bannerRecyclerView=(RecyclerView)view.findViewById(R.id.rcv_anchorgroup_banner);
        groupRecyclerView=(RecyclerView)view.findViewById(R.id.rcv_anchorgroup_groupitem);


        bannerRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Nested scrolling is turned off on both lists, so scrolling is left to the enclosing
        // layout rather than handled inside each list.
        bannerRecyclerView.setNestedScrollingEnabled(false);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        groupRecyclerView.setNestedScrollingEnabled(false);

        splitView=view.findViewById(R.id.view_anchorgroup_split);

        // Data loads as soon as the view is created, and every later refresh reuses this same
        // call.
        presenter.loadGroups();
        return view;
    }

    @Override
    public void onDataCleared() {
        
    }

    @Override
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshFailed() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showGroups(AnchorGroupResponse response) {
        // getResponse() must not be null here. A null or empty banner list hides the divider
        // together with the banner list, so no lone divider remains. For example, an empty list
        // sets both to GONE, while 2 banners show both and bind a fresh adapter.
        if(response.getResponse().getBannerList()==null||response.getResponse().getBannerList().size()<=0){ // 没有主持人直接隐藏
            splitView.setVisibility(View.GONE);
            bannerRecyclerView.setVisibility(View.GONE);
        }else{ // 有主持人则显示
            splitView.setVisibility(View.VISIBLE);
            bannerRecyclerView.setVisibility(View.VISIBLE);
            // The banner list is bound to AnchorGroupItemAdapter, and the anchor-group list below
            // is bound to AnchorGroupBannerAdapter. Each call builds a new adapter that replaces
            // the previous one.
            AnchorGroupItemAdapter adapter = new AnchorGroupItemAdapter(activity, response.getResponse().getBannerList());
            bannerRecyclerView.setAdapter(adapter);
            adapter.setData(response.getResponse().getBannerList());
            adapter.refresh();
        }
        // The group list is shown or hidden on its own, whatever the banner branch above decided.
        if(response.getResponse().getAnchorGroup()==null||response.getResponse().getAnchorGroup().size()<=0){
            groupRecyclerView.setVisibility(View.GONE);
        }else{
            groupRecyclerView.setVisibility(View.VISIBLE);
            AnchorGroupBannerAdapter gridadapter = new AnchorGroupBannerAdapter(activity, response.getResponse().getAnchorGroup());
            groupRecyclerView.setAdapter(gridadapter);
            gridadapter.setData(response.getResponse().getAnchorGroup());
            gridadapter.refresh();
        }

    }


    @Override
    protected void onEventComming(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            // Event 200008 triggers the same reload as a pull gesture; other codes are ignored.
            case 200008:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
       presenter.loadGroups();
    }
}
