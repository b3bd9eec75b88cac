/*
 * Lets the user pick an avatar frame. The presenter first calls showCircles to create a two-column
 * grid adapter, then updateCircles fills it, preselects the frame in use and wires the toolbar's
 * done button to save the selection. showCircles must come before updateCircles, which uses the
 * adapter it creates. Six fixed icons open a fans circle each. A single progress dialog covers
 * saving, from initView until onDestroyView.
 */
package com.velnelor.zhongkao.module.editinfo.fanscircle;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelor.models.model.FansCircleModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.editinfo.adapter.FansCircleAdapter;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.google.common.base.Preconditions;

import java.util.List;

public class FansCircleFragment extends BaseToolbarFragment implements FansCircleContract.View2 {

    private FansCircleContract.Presenter presenter;
    private GridView circleGrid;
    private View noCircleLayout;
    private ImageView khCircleView;
    private ImageView rrCircleView;
    private ImageView jcCircleView;
    private ImageView abCircleView;
    private ImageView dsCircleView;
    private ImageView xmfCircleView;

    @Override
    public void setPresenter(FansCircleContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    public static FansCircleFragment newInstance() {
        FansCircleFragment fragment = new FansCircleFragment();
        return fragment;
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void initView(View root) {
        titleText.setText("修改头像框");
        btnText.setVisibility(View.VISIBLE);
        btnText.setText("完成");
        // Created once here and reused by showLoading and hideLoading, so those must not run
        // before initView.
        progressDialog = new ProgressDialog(activity);

        circleGrid = (GridView) root.findViewById(R.id.gridview_fanscircle_circlelist);
        noCircleLayout = root.findViewById(R.id.layNoCircle);
        khCircleView = (ImageView) root.findViewById(R.id.fanscircleKH);
        rrCircleView = (ImageView) root.findViewById(R.id.fanscircleRR);
        jcCircleView = (ImageView) root.findViewById(R.id.fanscircleJC);
        abCircleView = (ImageView) root.findViewById(R.id.fanscircleAB);
        dsCircleView = (ImageView) root.findViewById(R.id.fanscircleDS);
        xmfCircleView = (ImageView) root.findViewById(R.id.fanscircleXMF);
        // Each icon opens its anchor's fans party, by the anchor's fixed id. The ids do not follow
        // view order, so keep each view paired with its own number.
        khCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openFansCircle(activity, 2);
            }
        });
        rrCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openFansCircle(activity, 1);
            }
        });
        jcCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openFansCircle(activity, 6);
            }
        });
        abCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openFansCircle(activity, 5);
            }
        });
        dsCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openFansCircle(activity, 3);
            }
        });
        xmfCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openFansCircle(activity, 4);
            }
        });

        presenter.start();
        // start runs before refresh, and both run after every listener is set.
        presenter.refresh();

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fanscircle;
    }


    @Override
    protected void onEventComming(EventMessage event) {
    }

    private ProgressDialog progressDialog;
    /**
     * Null until showCircles runs. updateCircles and the save listener both read it.
     */
    private FansCircleAdapter circleAdapter;

    @Override
    public void showLoading() {
        // The message is set again on every show, the same saving text each time.
        progressDialog.setMessage("正在设置头像框，请稍后...");
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // hide() keeps the dialog for reuse. It is dismissed when the view is destroyed.
        progressDialog.hide();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super tears down the view, so the dialog does not outlive its window.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void showMessage(String message) {
        // Unlike the nickname screen, this has no null or empty check and uses getActivity().
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCircles(final List<FansCircleModel> circles) {
        circleAdapter = new FansCircleAdapter(activity, circles);
        // The column count is fixed at two each time a new adapter is attached.
        circleGrid.setNumColumns(2);
        circleGrid.setAdapter(circleAdapter);
    }


    @Override
    public void updateCircles(final List<FansCircleModel> circles) {
        // An empty list hides the grid and shows the no-circle layout without passing data to the
        // adapter. A null list throws here.
        if (circles.size() > 0) {
            circleGrid.setVisibility(View.VISIBLE);
            noCircleLayout.setVisibility(View.GONE);

            circleAdapter.setData(circles);
            // preselect the circle currently in use
            for (int i = 0; i < circles.size(); i++) {
                if (circles.get(i).getUsing() == 1) {
                    circleAdapter.setSelectedPosition(i);
                    break;
                }
            }

            circleAdapter.notifyDataSetChanged();
        } else {
            circleGrid.setVisibility(View.GONE);
            noCircleLayout.setVisibility(View.VISIBLE);
        }

        //保存
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = circleAdapter.getSelectedPosition();
                // A position of -1 means nothing is selected and is saved as null.
                if (position == -1) {
                    presenter.saveCircle(null);
                } else {
                    presenter.saveCircle(circles.get(position));
                }
            }
        });

    }

}
