/*
 * Shows a purchasable material and its downloadable items. The intent's material fills a header,
 * and event 100940 later delivers a fresh material and item list whose download states are merged
 * with rows kept by MeBuyDownloadDAO. The header then shows either the owned panel or the buy and
 * invite options, and a delete button appears while any item has a non-zero download status.
 * Download events replace single items by id and redraw the list, and on event 100950 the stored
 * rows for the material are shown instead.
 */
package com.velnelor.zhongkao.activity.album;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.activity.campaign.InviteCampaignActivity;
import com.velnelor.zhongkao.activity.me.MeBuyActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.MeBuyDownloadDAO;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.model.respBean.MaterialDetailRespBean;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.InviteExchangeDialog;
import com.velnelor.zhongkao.support.adapter.item.MaterialAdapter;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.download.notification.DownloadNotification;
import com.velnelor.zhongkao.support.download.notification.NotifyCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialDetailActivity extends BasePlateActivity {
    public static final String TAG = "MaterialDetailActivity";
    private MaterialsModel materials;
    /**
     * The list shown by the adapter. The 100940 event and loadLocalGoods replace it rather than
     * change it in place, and each replacement is followed by setItems.
     */
    private List<MeBuyGoodsDetailModel> goodsDetailList;
    private ListView listView;
    private View layBuyAble;
    private View layBuyUnable;
    /**
     * True only while the material is unpaid; onResume then fetches again so a purchase made
     * elsewhere is picked up.
     */
    private boolean shouldLoadAgain = false;
    private ImageView btnBuy;
    private TextView tvPrice;
    private MaterialAdapter listViewAdapterMaterialDetail;
    /**
     * Set from the "isFromMeBuy" extra; it decides whether tapping the owned panel goes back or
     * opens MeBuyActivity.
     */
    private boolean isFromMeBuy = false;
    private RelativeLayout btnExchange;
    private ImageView ebookAvatar;
    private TextView ebookDesc;
    private LinearLayout layInviteFriends;

    private ImageView btnDelete;
    private MeBuyDownloadDAO meBuyDownloadDao;
    /**
     * Reused buffer that collectDeletableGoods fills and the delete button passes to the edit
     * screen.
     */
    private List<MeBuyGoodsDetailModel> deleteList;


    /**
     * Replaces the first item whose id matches. A null, or an id not in the list, leaves the list
     * unchanged; callers redraw through refreshDeleteButton.
     */
    private void updateGoodsDetail(MeBuyGoodsDetailModel newDetail) {
        if (newDetail != null) {
            for (int i = 0; i < goodsDetailList.size(); ++i) {
                if (newDetail.getId() == goodsDetailList.get(i).getId()) {
                    goodsDetailList.set(i, newDetail);
                    break;
                }
            }
        }
    }

    /**
     * Merges the server's item list with the stored download rows for this material (keyed by
     * numIid), then drops stored rows the server no longer lists. goodsDetailList and materials
     * must already hold the fresh response.
     */
    private void hideBottomPlayer() {
        for (int i = 0; i < goodsDetailList.size(); ++i) {
            // Unknown items get a new row under the material's numIid and keep the status they
            // arrived with.
            if (!meBuyDownloadDao.checkExists(goodsDetailList.get(i))) {
                meBuyDownloadDao.insertDetail(materials.getNumIid(), goodsDetailList.get(i));
            } else {
                // A stored status of 3 with a changed create time is set to 4 and saved. A changed
                // create time with any other stored status is saved as it is.
                if (meBuyDownloadDao.getDownloadStatus(goodsDetailList.get(i)) == 3 &&
                        meBuyDownloadDao.isCreateTimeChanged(goodsDetailList.get(i))) {
                    goodsDetailList.get(i).setAndroidDownloadstatus(4);
                    meBuyDownloadDao.updateProgress(goodsDetailList.get(i));
                } else if (meBuyDownloadDao.isCreateTimeChanged(goodsDetailList.get(i))) {
                    meBuyDownloadDao.updateProgress(goodsDetailList.get(i));
                }
                // Every known item then takes its status from the stored row, so the list shows
                // the stored download status.
                goodsDetailList.get(i).setAndroidDownloadstatus(meBuyDownloadDao.getDownloadStatus(goodsDetailList.get(i)));
            }
        }
        listViewAdapterMaterialDetail.setItems(goodsDetailList);
        refreshDeleteButton();

        // For example, if the server lists items A and B and the DAO holds A, B and C, then C is
        // deleted; matching uses the model's equals.
        List<MeBuyGoodsDetailModel> nonServerList = meBuyDownloadDao.getDownloadsByIid(materials.getNumIid());
        for (MeBuyGoodsDetailModel nonServerModel : nonServerList) {
            if (!goodsDetailList.contains(nonServerModel)) {
                meBuyDownloadDao.deleteDownload(nonServerModel);
            }
        }
    }

    private void showBottomPlayer() {
        // Paid (isPaid 1) shows the owned panel with select mode on and hides exchange and invite.
        // Otherwise the buy panel shows, select mode is off and onResume fetches again. In both
        // cases the adapter receives the current material before it redraws.
        if (materials.getIsPaid() == 1) {
            layBuyAble.setVisibility(View.VISIBLE);
            layBuyUnable.setVisibility(View.GONE);
            shouldLoadAgain = false;
            listViewAdapterMaterialDetail.setSelectMode(true);
            listViewAdapterMaterialDetail.setMaterials(materials);
            listViewAdapterMaterialDetail.notifyDataSetChanged();
            btnExchange.setVisibility(View.GONE);
            layInviteFriends.setVisibility(View.GONE);
        } else {
            // With isInvite3 at 1, the invite row is offered, and the exchange button only when
            // the "gIsNewID" config value is the string "true". When isInvite3 is not 1, this
            // method leaves both views' visibility as it finds them.
            if (materials.getIsInvite3() == 1) {
                if (AppConfig.getInstance().lookup("gIsNewID") != null && AppConfig.getInstance().lookup("gIsNewID").equals("true")) {
                    btnExchange.setVisibility(View.VISIBLE);
                    btnExchange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new InviteExchangeDialog(MaterialDetailActivity.this, null, new InviteExchangeDialog.InviteExchangeListener() {
                                @Override
                                public void onExchangeSuccess(MaterialsModel material) {
                                    new ConfirmDialog(
                                            MaterialDetailActivity.this,
                                            "",
                                            "恭喜你，兑换成功！",
                                            "确定",
                                            "",
                                            false,
                                            new ConfirmDialog.ConfirmDialogListener() {

                                                @Override
                                                public void onConfirm(ConfirmDialog dialog) {
                                                    // After a successful exchange, confirming the dialog
                                                    // fetches the material again so the paid state and
                                                    // items update.
                                                    onNetworkRetry();
                                                }

                                                @Override
                                                public void onCancel(ConfirmDialog dialog) {
                                                }
                                            }
                                    ).show();
                                }
                            }).show3();
                        }
                    });
                }
                layInviteFriends.setVisibility(View.VISIBLE);
                layInviteFriends.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(MaterialDetailActivity.this, InviteCampaignActivity.class);
                        startActivity(intent);
                    }
                });
            }
            layBuyUnable.setVisibility(View.VISIBLE);
            layBuyAble.setVisibility(View.GONE);
            shouldLoadAgain = true;
            listViewAdapterMaterialDetail.setSelectMode(false);
            listViewAdapterMaterialDetail.setMaterials(materials);
            listViewAdapterMaterialDetail.notifyDataSetChanged();

        }
    }

    /**
     * Handles event 100950 by showing the stored rows for this material, or the no-network view
     * when the DAO returns null. An empty list is shown as an empty list.
     */
    private void loadLocalGoods() {
        List<MeBuyGoodsDetailModel> goodList = meBuyDownloadDao.getDownloadsByIid(materials.getNumIid());
        if (goodList == null) {
            showNoNetwork(true);
        } else {
            goodsDetailList = goodList;
            listViewAdapterMaterialDetail.setItems(goodsDetailList);
            refreshDeleteButton();
        }
    }

    private boolean collectDeletableGoods() {
        // Cleared first so repeated calls do not add an item twice.
        deleteList.clear();
        for (int i = 0; i < goodsDetailList.size(); ++i) {
            // Status 0 counts as nothing to delete; any other value makes the item deletable.
            if (goodsDetailList.get(i).getAndroidDownloadstatus() != 0) {
                deleteList.add(goodsDetailList.get(i));
            }
        }
        if (deleteList.size() > 0) {
            return true;
        }
        return false;
    }

    private void refreshDeleteButton() {
        // Redraws the rows first, then shows the delete icon only when at least one item has a
        // non-zero status.
        listViewAdapterMaterialDetail.notifyDataSetChanged();
        if (collectDeletableGoods()) {
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onNetworkRetry() {
        super.onNetworkRetry();
        // A fresh MaterialsModel issues the request for the current material's id, so materials
        // must be non-null here.
        MaterialsModel m = new MaterialsModel();
        m.loadFromNet(TAG, materials.getId());
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // The material passed in is shown until the 100940 event replaces it.
        materials = (MaterialsModel) intent.getSerializableExtra("material");
        isFromMeBuy = intent.getBooleanExtra("isFromMeBuy", false);
        goodsDetailList = new ArrayList<MeBuyGoodsDetailModel>();
        meBuyDownloadDao = new MeBuyDownloadDAO();
        deleteList = new ArrayList<MeBuyGoodsDetailModel>();
        // The adapter starts on this empty list and is handed each replacement list through
        // setItems.
        listViewAdapterMaterialDetail = new MaterialAdapter(this, goodsDetailList);
    }

    @Override
    protected void initUI() {
        super.initUI();
        disableBottomPlayer();
        if (materials != null) {
            txtTopTitle.setText(materials.getName());
        }
        View.inflate(this, R.layout.body_material, layBodyBox);
        listView = (ListView) findViewById(R.id.lvMaterialList);
        // Inflated against the list without attaching. Its views are bound before
        // showBottomPlayer, which needs them, and before addHeaderView. showBottomPlayer reads
        // materials directly, so the "material" extra is required.
        View header = LayoutInflater.from(App.appContext).inflate(R.layout.item_material_header, listView, false);
        ebookAvatar = (ImageView) header.findViewById(R.id.imgMaterialThumb);
        ebookDesc = (TextView) header.findViewById(R.id.txtMaterialDesc);
        btnDelete = (ImageView) header.findViewById(R.id.btnMaterialdelete);
        layBuyAble = header.findViewById(R.id.layBuyAble);
        layBuyUnable = header.findViewById(R.id.layBuyUnable);
        btnBuy = (ImageView) header.findViewById(R.id.buyBtn);
        tvPrice = (TextView) header.findViewById(R.id.albumPrice);
        // Looked up in the activity layout rather than in the header.
        btnExchange = (RelativeLayout) findViewById(R.id.btnTopRightBtn);
        layInviteFriends = (LinearLayout) header.findViewById(R.id.layInviteFriends);
        showBottomPlayer();
        listView.addHeaderView(header);
        listView.setAdapter(listViewAdapterMaterialDetail);
        if (materials != null) {
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The buy button opens the material's Youzan URL through ActionJumper.
                    ActionJumper.getInstance(MaterialDetailActivity.this).share(materials.getYouzanUrl(), null, "materials_activity_buybtn");
                }
            });
            tvPrice.setText(materials.getPrice());
        }
        onNetworkRetry();
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collectDeletableGoods()) {
                    Intent intent = new Intent(MaterialDetailActivity.this, MaterialDetailEditActivity.class);
                    // deleteList is an ArrayList, so the cast to Serializable holds; the edit
                    // screen receives the items with a non-zero status.
                    intent.putExtra("goodslist", (Serializable) deleteList);
                    startActivity(intent);
                }
            }
        });

        layBuyAble.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With isFromMeBuy set, the tap just goes back; otherwise it starts MeBuyActivity
                // with showPdfIndex true.
                if (isFromMeBuy) {
                    goBack();
                } else {
                    Intent intent = new Intent(MaterialDetailActivity.this, MeBuyActivity.class);
                    intent.putExtra("showPdfIndex", true);
                    startActivity(intent);
                }
            }
        });
        if (materials != null) {
            ImageLoader.getInstance().displayImage(materials.getAvatar(), ebookAvatar, ImageUtil
                    .buildImageOptions(R.drawable.bg_album));
            ebookDesc.setText(materials.getDescription());
        }
        onNetworkRetry();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        super.onEventComming(eventMessage);


        switch (eventMessage.getCode()) {
            case 100940:
                showNoNetwork(false);
                // 100940 carries a MaterialDetailRespBean, and a null payload leaves everything as
                // it was. The fresh material must be in place before hideBottomPlayer reads its
                // numIid; showBottomPlayer then applies the new paid state.
                MaterialDetailRespBean bean = (MaterialDetailRespBean) eventMessage.getPayload();
                if (bean != null) {
                    goodsDetailList = bean.getResponse().getDetaillist();

                    materials = bean.getResponse().getMaterial();
                    hideBottomPlayer();
                    showBottomPlayer();
                }
                break;

            case 100950:
                loadLocalGoods();
                break;
            // Each of the six codes from 400250 through 400300 carries one updated item, which is
            // swapped in by id before a redraw.
            case 400250:
                updateGoodsDetail((MeBuyGoodsDetailModel) eventMessage.getPayload());
                refreshDeleteButton();
                break;
            case 400260:
                updateGoodsDetail((MeBuyGoodsDetailModel) eventMessage.getPayload());
                refreshDeleteButton();
                break;
            case 400270:
                updateGoodsDetail((MeBuyGoodsDetailModel) eventMessage.getPayload());
                refreshDeleteButton();
                break;
            case 400280:
                updateGoodsDetail((MeBuyGoodsDetailModel) eventMessage.getPayload());
                refreshDeleteButton();
                break;
            case 400290:
                updateGoodsDetail((MeBuyGoodsDetailModel) eventMessage.getPayload());
                refreshDeleteButton();
                break;
            case 400300:
                updateGoodsDetail((MeBuyGoodsDetailModel) eventMessage.getPayload());
                refreshDeleteButton();
                break;
            // A download is blocked by the wifi-only setting. The item is updated right away, and
            // confirming the dialog turns the setting off, sets the item's status to 2 and reposts
            // it as 400270, which this screen also handles as an item update.
            case 400310:
                new ConfirmDialog(
                        MaterialDetailActivity.this,
                        "提醒",
                        "当前设置了仅wifi联网模式，如需要在2G/3G/4G网络下使用，需要更改设置。",
                        "马上更改",
                        "取消",
                        true,
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                // eventMessage is read inside the anonymous listener, which Java
                                // allows only for a final or effectively final parameter.
                                MeBuyGoodsDetailModel downloadDetail = (MeBuyGoodsDetailModel) eventMessage.getPayload();
                                AppConfig.getInstance().setValue("gDownloadWifiLimit", false);
                                downloadDetail.setAndroidDownloadstatus(2);
                                EventPoster.post(400270, downloadDetail);
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                            }
                        }).show();
                updateGoodsDetail((MeBuyGoodsDetailModel) eventMessage.getPayload());
                refreshDeleteButton();
                break;
            // For a missing reader, confirming the dialog posts a DownloadNotification for the
            // "gRemoteGooglePdf" config value.
            case 400320:
                new ConfirmDialog(
                        MaterialDetailActivity.this,
                        "提示",
                        "少年！你的手机竟然没有阅读器！\n赶紧安装再愉快地打开文件吧~",
                        "马上安装",
                        "以后再说",
                        true,
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                new DownloadNotification(
                                        App.appContext,
                                        AppConfig.getInstance().lookup("gRemoteGooglePdf"),
                                        "googlePdf",
                                        null,
                                        new NotifyCallback() {
                                            @Override
                                            public void onShown() {
                                            }

                                            @Override
                                            public void onDismissed() {
                                            }
                                        }
                                ).fetchIconAndNotify();
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                            }
                        }
                ).show();
                break;
            // A deleted item is swapped in by id only when the payload is present.
            case 400321:
                MeBuyGoodsDetailModel deletedItem = (MeBuyGoodsDetailModel) eventMessage.getPayload();
                if (deletedItem != null) {
                    updateGoodsDetail(deletedItem);
                    refreshDeleteButton();
                }
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again only while the last shown state was unpaid.
        if (shouldLoadAgain) {
            onNetworkRetry();
        }
    }
}
