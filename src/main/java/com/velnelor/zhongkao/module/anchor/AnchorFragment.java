/*
 * Shows an anchor's profile: a header with nickname, flower and fan counts and an avatar, above a
 * TabLayout and a two-page ViewPager holding an album page and a post page. initView binds the
 * views and wires the fan-club button to the presenter, then starts and refreshes the presenter,
 * so setPresenter must have run first. showContent builds both pages, hands each the shared pager,
 * sizes the pager and restyles the tab strip. showUserInfo fills the header and enables the
 * send-flower button.
 */
package com.velnelor.zhongkao.module.anchor;

import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelor.commonutils.DensityUtils;
import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.PostModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.DensityUtil;
import com.velnelor.zhongkao.module.album.adapter.CommonPageAdapter;
import com.velnelor.zhongkao.module.anchor.album.AnchorAlbumFragment;
import com.velnelor.zhongkao.module.anchor.post.AnchorPostFragment;
import com.google.common.base.Preconditions;

import java.lang.reflect.Field;
import java.util.List;

public class AnchorFragment extends BaseToolbarFragment implements AnchorContract.View {

    private AnchorContract.Presenter presenter;
    private ScrollViewCompactViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Smallest pager height in pixels; showContent sets it to the space left below the tabs.
     */
    private int minPageHeight = 0;
    /**
     * Read only for its height, which bounds the pager from below.
     */
    private View detectLayout;


    private TextView nicknameText;
    private TextView flowerAndFansText;
    private VelnelorImageView avatarImage;
    private View sendFlowerButton;
    private View fansPartyButton;

    public static AnchorFragment newInstance() {
        AnchorFragment fragment = new AnchorFragment();
        return fragment;
    }


    @Override
    public void setPresenter(AnchorContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();

    }

    @Override
    protected void initView(View view) {

        viewPager = (ScrollViewCompactViewPager) view.findViewById(R.id.vp_anchor_pages);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_anchor_tab);
        detectLayout = view.findViewById(R.id.detectlayout);

        nicknameText = (TextView)view.findViewById(R.id.tv_anchor_fragment_nickname);
        flowerAndFansText = (TextView)view.findViewById(R.id.tv_anchor_fragment_flowerandfans);
        fansPartyButton = view.findViewById(R.id.btn_anchor_fragment_fansparty);
        sendFlowerButton = view.findViewById(R.id.btn_anchor_fragment_sendflower);
        avatarImage = (VelnelorImageView) view.findViewById(R.id.img_anchor_fragment_avatar);

        fansPartyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onFansPartyClick(activity);
            }
        });

        presenter.start();
        presenter.refresh();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_anchor;
    }

    @Override
    protected void onEventComming(EventMessage msg) {
        // Only code 200002 is handled; any other code is ignored.
        switch (msg.getCode()) {
            case 200002:
            presenter.reload();
            break;
        }
    }


    @Override
    public void showContent(List<AlbumModel> albums, List<PostModel> posts) {


        //最小高度
        minPageHeight = detectLayout.getHeight() - tabLayout.getHeight();


        //绑定ViewPager
        CommonPageAdapter adapter = new CommonPageAdapter(((AppCompatActivity) activity).getSupportFragmentManager(), activity);
        // The minimum height above reads laid-out sizes. For example, a 1200px detectLayout with
        // 120px tabs gives 1080px; before layout both heights are 0. Each page gets its data and
        // the pager before it is added.
        AnchorPostFragment postFragment = AnchorPostFragment.newInstance();
        postFragment.setData(posts, viewPager);
        AnchorAlbumFragment albumFragment = AnchorAlbumFragment.newInstance();
        albumFragment.setData(albums, viewPager);
        // The album page is added first, so it is page 0, the index AnchorAlbumFragment uses for
        // putPageHeight; posts are page 1.
        adapter.addFragment(albumFragment, "专辑");
        adapter.addFragment(postFragment, "帖子");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 keeps both pages created instead of destroying the one that is not shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setMinHeight(minPageHeight);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resizes the pager to the height stored for the newly selected page.
                viewPager.applyPageHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager does not call onPageSelected for the first page shown after setAdapter, so
        // page 0's height is applied directly.
        viewPager.applyPageHeight(0);


        // setMarginStart and setMarginEnd exist only from API 17, so on older devices the tab
        // restyling is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Field field = null;
            try {
                // mTabStrip is a private field of the support TabLayout that holds one child per
                // tab. Reading it by reflection lets each tab take width 0 and weight 1, so the
                // tabs share the strip equally, with 16dp margins converted using the density
                // stored in AppPrefs.
                field = tabLayout.getClass().getDeclaredField("mTabStrip");
                field.setAccessible(true);
                LinearLayout layout = (LinearLayout) field.get(tabLayout);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.setMarginStart(DensityUtils.dpToPx(AppPrefs.getInstance().get("CK_SCREEN_DENSITY", 0f), 16f));
                    params.setMarginEnd(DensityUtils.dpToPx(AppPrefs.getInstance().get("CK_SCREEN_DENSITY", 0f), 16f));
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void showUserInfo(int flowerCount,int fansCount, String nickName, String avatarUrl) {

        nicknameText.setText(nickName);
        // With 12 flowers and 300 fans the text reads 鲜花12  粉丝300.
        flowerAndFansText.setText("鲜花" + flowerCount +"  粉丝" + fansCount);
        // The avatar is loaded at 74dp square, converted to pixels.
        DensityUtil.loadImage(Uri.parse(avatarUrl),avatarImage, DensityUtil.dpToPx(74f),DensityUtil.dpToPx(74f));

        // The send-flower click is attached only here, so the button does nothing until user info
        // has been shown.
        sendFlowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onSendFlowerClick(activity);
            }
        });

    }
}
