/*
 * Shows an anchor's fan club page and switches it between an offer for non-members and a view for
 * members. initView only looks up views. The presenter, set through setPresenter, is refreshed on
 * each resume and on the no-network retry. Its result arrives in showFansParty, which fills the
 * header and then branches on getIsOpen and getToShop. When the stored isOpenFansParty value is 1,
 * up to three perk panels are also shown: album, avatar circle and wallpaper. Their clicks take
 * members to the content and show non-members a dialog that leads to the store.
 */
package com.velnelor.zhongkao.module.anchor.fansparty;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.FansPartyModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.support.view.NoScrollGridView;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.anchor.adapter.FansPartyAdapter;
import com.velnelor.zhongkao.module.editinfo.fanscircle.FansCircleActivity;
import com.google.common.base.Preconditions;

public class FansPartyFragment extends BaseToolbarFragment implements FansPartyContract.View {

    private FansPartyContract.Presenter presenter;
    private FansPartyAdapter partyAdapter;
    private NoScrollGridView gridView;
    private VelnelorImageView avatarImage;
    private View joinButton;
    private TextView nicknameText;
    private TextView flowerAndFansText;
    private TextView priceText;
    private TextView joinNowText;
    private TextView tipText;
    /**
     * The three perk panels are shown only when the isOpenFansParty preference is 1.
     */
    private View exclusiveCircleView;
    private View exclusiveDestopView;
    private View exclusiveAlbumView;
    private VelnelorImageView avatarCircleImage;
    private VelnelorImageView destopImage;
    private VelnelorImageView albumAvatarImage;
    private TextView cannotFindText;
    private TextView avatarCircleDescText;

    public static FansPartyFragment newInstance() {
        return new FansPartyFragment();
    }

    @Override
    public void setPresenter(FansPartyContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void initView(View view) {
        gridView = (NoScrollGridView) view.findViewById(R.id.gridview_fansparty_fragment_tcode);
        avatarImage = (VelnelorImageView) view.findViewById(R.id.img_fansparty_fragment_avatar);
        nicknameText = (TextView) view.findViewById(R.id.tv_fansparty_fragment_nickname);
        flowerAndFansText = (TextView) view.findViewById(R.id.tv_fansparty_fragment_flowerandfans);
        priceText = (TextView) view.findViewById(R.id.tv_fansparty_fragment_price);
        joinNowText = (TextView) view.findViewById(R.id.tv_fansparty_fragment_joininnow);
        tipText = (TextView) view.findViewById(R.id.tv_fansparty_fragment_tipText);
        avatarCircleDescText = (TextView) view.findViewById(R.id.tv_fansparty_fragment_avatarcircledesc);







        joinButton = view.findViewById(R.id.btn_fansparty_fragment_joininnow);
        exclusiveAlbumView = view.findViewById(R.id.view_fansparty_fragment_exclusivealbum);
        exclusiveCircleView = view.findViewById(R.id.view_fansparty_fragment_exclusivecircle);
        exclusiveDestopView = view.findViewById(R.id.view_fansparty_fragment_exclusivedestoppic);

        albumAvatarImage = (VelnelorImageView) view.findViewById(R.id.img_fansparty_fragment_albumavatar);
        avatarCircleImage = (VelnelorImageView) view.findViewById(R.id.img_fansparty_fragment_avatarcircle);
        destopImage = (VelnelorImageView) view.findViewById(R.id.img_fansparty_fragment_destoppic);
        cannotFindText = (TextView) view.findViewById(R.id.btn_fansparty_fragment_cannotfind);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fansparty;
    }

    @Override
    protected void onEventComming(EventMessage msg) {
    }

    /**
     * Passes the contract's loading callback to the base class's loading state.
     */
    @Override
    public void showLoading2() {
        showLoading();
    }

    @Override
    public void showError() {
        showContent();
    }

    @Override
    public void showEmpty() {
        showNoNetwork();
    }

    /**
     * After the base class's handling, the retry fetches again through the presenter.
     */
    @Override
    protected void onNoNetworkClick() {
        super.onNoNetworkClick();
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume fetches membership again after the user comes back, for
        // example from the store page opened below, so the page can show the state after a
        // purchase made there.
        presenter.refresh();
    }

    @Override
    public void showFansParty(final FansPartyModel model) {

        nicknameText.setText(model.getName());
        // With 1234 fans the text reads 1234 粉丝.
        flowerAndFansText.setText(model.getFansCnt() + " 粉丝");
        avatarImage.setImageURI(model.getFansAvatar());

        avatarCircleImage.setImageURI(model.getFansCircle());
        destopImage.setImageURI(model.getWallMini());
        // With no album, the album panel is hidden. It is made visible again only when getAlbum()
        // is non-null, so the click handlers below that read getAlbum() only run when an album
        // exists.
        if (model.getAlbum() != null) {
            albumAvatarImage.setImageURI(model.getAlbum().getAvatar());
        } else {
            exclusiveAlbumView.setVisibility(View.GONE);
        }
        avatarCircleDescText.setText(model.getDescription());
        // 0 takes the non-member branch; any other value takes the member branch.
        if (model.getIsOpen() == 0) {
            //0 未入会,1 已入会
            if (model.getToShop() == 0) {
                //入会按钮
                priceText.setText(model.getStrPrice());
                // setFlags replaces the whole paint flag set, so the price is drawn struck through
                // and no other paint flag stays set.
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                joinNowText.setText(model.getBtnNote());
                // When toShop is 0 the join button goes to IntentNavigator.openFansParty; any
                // other toShop value opens the store URL instead.
                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        IntentNavigator.openFansParty(activity);
                    }
                });
            } else {
                //马上加入
                joinNowText.setText("马上加入");
                priceText.setText(model.getStrPrice());
                // Clearing all flags removes a strike-through that an earlier refresh of this same
                // view may have set.
                priceText.getPaint().setFlags(0);


                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The store URL is read at click time from the model captured by this
                        // call.
                        IntentNavigator.openStore(activity, model.getStoreUrl().getAndroid());
                    }
                });

            }
            // Non-members get the adapter built with false and members get it built with true;
            // both use a two-column grid.
            partyAdapter = new FansPartyAdapter(this.activity, model.getTcodeList(), false);
            gridView.setNumColumns(2);
            gridView.setAdapter(partyAdapter);

            //专属头像圈,专属壁纸,专属相册
            if ((int)AppPrefs.getInstance().get("isOpenFansParty", 0) == 1){
                if (model.getAlbum() != null) {
                    exclusiveAlbumView.setVisibility(View.VISIBLE);
                }
                exclusiveCircleView.setVisibility(View.VISIBLE);
                exclusiveDestopView.setVisibility(View.VISIBLE);
                // For non-members, the album, wallpaper and cannot-find targets each open the same
                // confirm dialog. Confirm goes to the store and cancel does nothing further. The
                // circle panel gets no listener in this branch.
                exclusiveAlbumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ConfirmDialog(activity, "提醒", "加入" + model.getName() + "粉丝会后解锁", "马上加入", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                IntentNavigator.openStore(activity, model.getStoreUrl().getAndroid());
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {


                            }
                        }).show();
                    }
                });
                exclusiveDestopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ConfirmDialog(activity, "提醒", "加入" + model.getName() + "粉丝会后解锁", "马上加入", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                IntentNavigator.openStore(activity, model.getStoreUrl().getAndroid());
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {


                            }
                        }).show();
                    }
                });
                cannotFindText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ConfirmDialog(activity, "提醒", "加入" + model.getName() + "粉丝会后解锁", "马上加入", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                IntentNavigator.openStore(activity, model.getStoreUrl().getAndroid());
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {


                            }
                        }).show();
                    }
                });

            } else {
                exclusiveDestopView.setVisibility(View.GONE);
                exclusiveCircleView.setVisibility(View.GONE);
                exclusiveAlbumView.setVisibility(View.GONE);
            }

        } else {
            // 已开通
            priceText.setVisibility(View.GONE);
            // With rank 8 the text reads 你是第8位会员.
            joinNowText.setText("你是第" + model.getRank() + "位会员");
            tipText.setText("你拥有以下特权");
            // For members the join button is made both unclickable and disabled.
            joinButton.setClickable(false);
            joinButton.setEnabled(false);

            partyAdapter = new FansPartyAdapter(this.activity, model.getTcodeList(), true);
            gridView.setNumColumns(2);
            gridView.setAdapter(partyAdapter);
            if ((int)AppPrefs.getInstance().get("isOpenFansParty", 0) == 1){
                if (model.getAlbum() != null) {
                    exclusiveAlbumView.setVisibility(View.VISIBLE);
                }
                exclusiveCircleView.setVisibility(View.VISIBLE);
                exclusiveDestopView.setVisibility(View.VISIBLE);
                // Members open the full wallpaper from getWallUrl in PinchImageViewActivity. The
                // filename extra is the name followed by 壁纸.
                exclusiveDestopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity,  PinchImageViewActivity.class);
                        intent.putExtra("url", model.getWallUrl());
                        intent.putExtra("filename", model.getName()+"壁纸");
                        activity.startActivity(intent);


                    }
                });
                exclusiveAlbumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Members open their exclusive album by its id.
                        IntentNavigator.openAlbum(FansPartyFragment.this.activity, model.getAlbum().getId());
                    }
                });
                cannotFindText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For members, the cannot-find dialog opens FansCircleActivity on confirm;
                        // cancel does nothing further.
                        new ConfirmDialog(activity, "提醒", "在【我的】-【编辑资料】中可更换徽章", "现在去换", "知道了", true, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                Intent intent=new Intent(FansPartyFragment.this.activity,FansCircleActivity.class);
                                FansPartyFragment.this.activity.startActivity(intent);
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        }).show();
                    }
                });
            } else {
                // With the preference not set to 1, all three perk panels stay hidden for members
                // too.
                exclusiveDestopView.setVisibility(View.GONE);
                exclusiveCircleView.setVisibility(View.GONE);
                exclusiveAlbumView.setVisibility(View.GONE);

            }
        }
    }
}
