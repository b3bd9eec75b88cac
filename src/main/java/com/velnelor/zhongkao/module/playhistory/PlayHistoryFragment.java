/*
 * Shows recent plays split into audio and album pages inside a ViewPager. initView finds the views
 * and asks the presenter to load. The presenter answers through showHistory, which builds one page
 * per non-empty list, shows tabs only when both pages exist, and shows an empty view when neither
 * does. The toolbar delete button asks for confirmation, clears the history through ClientService
 * and reloads, which calls showHistory again.
 */
package com.velnelor.zhongkao.module.playhistory;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.customview.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.CommonPageAdapter;
import com.velnelor.zhongkao.module.playhistory.album.PlayHistoryAlbumFragment;
import com.velnelor.zhongkao.module.playhistory.audio.PlayHistoryAudioFragment;
import com.velnelor.zhongkao.service.ClientService;

import java.util.List;

/**
 * 功能描述：播放记录页面
 */
public class PlayHistoryFragment extends BaseToolbarWithTwoIconBtnFragment implements PlayHistoryContract.View {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View tabLayoutView; // Tablayout的view，用作enptyview的切换
    private View emptyView; // 空播放记录的view
    private PlayHistoryContract.Presenter presenter;

    public static PlayHistoryFragment newInstance() {
        return new PlayHistoryFragment();
    }

    @Override
    public void setPresenter(PlayHistoryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void closeActivity() {
        // activity can be null once the fragment is detached, hence the check before finish().
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void initView(View view) {
        titleText.setText("最近播放");
        viewPager = (ViewPager) view.findViewById(R.id.vp_playhistory_pages);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_playhistory_tab);
        tabLayoutView = view.findViewById(R.id.view_playhistory_TablayoutView);
        emptyView = view.findViewById(R.id.view_playhistory_empty);
        btn1.setImageResource(R.drawable.collect_album_delete);
        // presenter must already be set by the time the view is built, or this call hits a null
        // field.
        presenter.loadHistory();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_playhistory;
    }

    @Override
    public void showHistory(List<AudioModel> audios, List<AlbumModel> albums) {
        // A new adapter is built on every call, so a reload after clearing replaces all pages. The
        // audio page is added first and the album page second, so with both lists present the tabs
        // read 音频 then 专辑.
        CommonPageAdapter adapter = new CommonPageAdapter(getChildFragmentManager(), activity);
        // 对转递过来的audios,albums进行判空处理
        if (audios != null && audios.size() > 0) {
            PlayHistoryAudioFragment audioFragment = PlayHistoryAudioFragment.newInstance();
            audioFragment.setAudios(audios);
            adapter.addFragment(audioFragment, "音频");
        }
        if (albums != null && albums.size() > 0) {
            PlayHistoryAlbumFragment albumsFragment = PlayHistoryAlbumFragment.newInstance();
            albumsFragment.setAlbums(albums);
            adapter.addFragment(albumsFragment, "专辑");
        }

        viewPager.setAdapter(adapter);
        // 右上角删除按钮
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示", "是否清空播放记录", "是", "否", true, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // The client id comes from preferences, with 0 as the fallback. The
                        // history is reloaded right after the clear so the pages are rebuilt.
                        new ClientService(App.AppContext).clearPlayHistory(AppPrefs.getInstance().get("clientid", 0));
                        presenter.loadHistory();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                });
                confirmDialog.show();
            }
        });
        // 设置tab布局，以及view显示，如果有一个为空时，就不显示tabLayout再显示
        if (audios != null && audios.size() > 0 && albums != null && albums.size() > 0) {
            tabLayoutView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // setupWithViewPager builds the tabs from the adapter's page titles, so it must run
            // after setAdapter.
            tabLayout.setupWithViewPager(viewPager);
            btn1.setVisibility(View.VISIBLE);
        }else{
            tabLayoutView.setVisibility(View.GONE);
            btn1.setVisibility(View.VISIBLE);
            if((audios!=null&&audios.size()!=0)||albums!=null&&albums.size()!=0){
                // 显示tab显示的view下面如果剩余，则显示listview，点击可以删除
            }else{
                // 否则都为null，则emptyview显示，跳转播放更多
                emptyView.setVisibility(View.VISIBLE);
                btn1.setVisibility(View.GONE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 发送通知去跳转播放更多页面
                        EventBus.post(200007);
                        closeActivity();
                    }
                });
            }

        }

    }
}
