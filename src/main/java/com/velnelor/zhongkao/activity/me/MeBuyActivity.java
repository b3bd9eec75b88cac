/*
 * Lists the items the user has bought, grouped by type into album, PDF and other groups, and shows
 * the album and PDF groups as switchable tabs, with an empty view that opens the shop when neither
 * has items. init reads the launch extras and builds empty lists and adapters; initUI inflates the
 * body and wires the list clicks, tab clicks and empty view; onResume starts a network load each
 * time the screen returns. onEventComming handles the success code by splitting the response into
 * groups, caching it as JSON under "gMeBuyItem" and redrawing, and handles the failure code by
 * rebuilding the same state from that cache. Both paths share nowShowIndex, message and
 * showPdfIndex: they choose one tab, then clear the launch hints so later reloads keep the user's
 * choice.
 */
package com.velnelor.zhongkao.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.MeBuyGoodsModel;
import com.velnelor.zhongkao.model.MeBuyItemModel;
import com.velnelor.zhongkao.model.MessageModel;
import com.velnelor.zhongkao.model.respBean.MeBuyGoodsRespBean;
import com.velnelor.zhongkao.support.adapter.item.MeBuyAdapter;
import com.velnelor.zhongkao.support.manager.ShareApi;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 我购买过的资源
 */
public class MeBuyActivity extends BasePlateActivity {

    public static final String TAG = "MeBuyActivity";

    private View layAlbum;
    private View layOther;
    private View layPDF;
    private ListView lvPdfList;                                 //pdf列表
    private ListView lvAlbumList;                               //专辑列表
    private LinearLayout layMeBuyTxt;                           //只有有可显示的tab时才显示
    private LinearLayout layMeBuyCursor;
    private ListView lvOtherList;                               //其他列表

    private List<MeBuyGoodsModel> meBuyGoodsPdfList;
    private List<MeBuyGoodsModel> meBuyGoodsAlbumList;
    private List<MeBuyGoodsModel> meBuyGoodsOtherList;

    private List<MeBuyItemModel> meBuyItemList;
    private MeBuyItemModel meBuyAlbumItem;
    private MeBuyItemModel meBuyPdfItemModel;
    private MeBuyItemModel meBuyOtherItem;
    private MeBuyAdapter pdfListViewAdapter;
    private MeBuyAdapter albumListViewAdapter;

    private RelativeLayout layMeAlbumCursor, layMePdfCursor,layMeOtherCursor;       //TAB的CURSOR
    private TextView txtMeBuyAlbum, txtMeBuyPdf,txtMeBuyOther;                     //0-专辑  1-电子书

    private View layMeBuyItemEmpty, layMeBuyPdf, layMeBuyAlbum,layMeBuyOther;

    /**
     * Selected tab: 0 album, 1 PDF, 2 other, -1 none yet. selectTab has no case for -1, so that
     * value leaves the tab views as they are.
     */
    private int nowShowIndex = -1;
    /**
     * Message passed in the launch Intent. selectIndexFromMessage uses its ext id to pick the tab
     * holding that item, and each load sets it to null once used.
     */
    private MessageModel message;

    /**
     * Launch flag that forces the PDF tab on the first load; each load resets it to false.
     */
    private boolean showPdfIndex = false;


    /**
     * Starts the purchase request through the MeBuyItemModel created in init, tagged with this
     * class's TAG. onResume also calls this, so every return to the screen reloads.
     */
    @Override
    protected void onNetworkRetry() {
        super.onNetworkRetry();
        meBuyPdfItemModel.loadFromNet(TAG);
    }

    @Override
    protected void init() {
        // Reads the launch extras before any load runs, because the first load consumes message
        // and showPdfIndex.
        hideBottomPlayer();
        meBuyGoodsPdfList = new ArrayList<>();
        meBuyGoodsAlbumList = new ArrayList<>();
        meBuyGoodsOtherList = new ArrayList<>();

        // The adapters start on these empty lists. refreshAdapters later hands them the list
        // objects taken from the response, because each load replaces these fields with new lists
        // rather than filling the old ones.
        pdfListViewAdapter = new MeBuyAdapter(meBuyGoodsPdfList);
        albumListViewAdapter = new MeBuyAdapter(meBuyGoodsAlbumList);

        meBuyItemList = new ArrayList<>();
        meBuyPdfItemModel = new MeBuyItemModel();
    }


    @Override
    protected void initUI() {
        super.initUI();

        // 隐藏底部音频播放条
        disableBottomPlayer();

        txtTopTitle.setText("我的已购");

        // The tab strip and the three body layouts looked up below come from body_me_buy, inflated
        // into the base layout's body box, so every findViewById after this depends on it.
        View.inflate(this, R.layout.body_me_buy, layBodyBox);

        layMeAlbumCursor = (RelativeLayout) findViewById(R.id.layMeBuyAlbumCursor);
        layMePdfCursor = (RelativeLayout) findViewById(R.id.layMeBuyPdfCursor);
        layMeOtherCursor = (RelativeLayout) findViewById(R.id.layMeBuyOtherCursor);
        txtMeBuyAlbum = (TextView) findViewById(R.id.txtMeBuyAlbum);
        txtMeBuyPdf = (TextView) findViewById(R.id.txtMeBuyPdf);
        txtMeBuyOther = (TextView) findViewById(R.id.txtMeBuyOther);
        layMeBuyTxt = (LinearLayout) findViewById(R.id.layMeBuyTxt);
        layMeBuyCursor = (LinearLayout) findViewById(R.id.layMeBuyCursor);

        //PDF列表
        lvPdfList = (ListView) findViewById(R.id.lvMeBuyPdfItem);
        lvPdfList.setAdapter(pdfListViewAdapter);
        //ALBUM列表
        lvAlbumList = (ListView) findViewById(R.id.lvMeBuyAlbumItem);
        lvAlbumList.setAdapter(albumListViewAdapter);

        layMeBuyItemEmpty = findViewById(R.id.layMeBuyItemEmpty);
        layMeBuyPdf = findViewById(R.id.layViewMePdf);
        layMeBuyAlbum = findViewById(R.id.layViewMeAlbum);
        layMeBuyOther = findViewById(R.id.layViewMeOther);
        // 先隐藏切换的选项
        showBottomPlayer();


        lvPdfList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeBuyActivity.this, MaterialDetailActivity.class);      //点击进入详情
                // Reads the list field at click time, so after a reload it indexes the same list
                // that refreshAdapters gave the adapter.
                intent.putExtra("material", meBuyGoodsPdfList.get(position).getMaterial());
                intent.putExtra("isFromMeBuy", true);
                startActivity(intent);
            }
        });

        // Opens the album screen with the clicked item's album; as with the PDF list, the position
        // indexes the current album list field.
        lvAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeBuyActivity.this, AlbumActivity.class);             //点击进入详情
                intent.putExtra("album", meBuyGoodsAlbumList.get(position).getAlbum());
                startActivity(intent);

            }
        });

        // The empty view is made visible only when neither the album group nor the PDF group has
        // items, and a tap on it opens the shop.
        layMeBuyItemEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开购买页面
                ShareApi.openShop(MeBuyActivity.this, null, null);
            }
        });

        // Each tab label stores its index in nowShowIndex before drawing it, so a later reload
        // keeps the user's choice.
        txtMeBuyAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowShowIndex = 0;
                selectTab(nowShowIndex);
            }
        });

        txtMeBuyPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowShowIndex = 1;
                selectTab(nowShowIndex);
            }
        });

        txtMeBuyOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowShowIndex = 2;
                selectTab(nowShowIndex);
            }
        });
    }

    /**
     * Handles the load result: the success code carries a MeBuyGoodsRespBean payload, and the
     * failure code falls back to the cached copy.
     */
    @Override
    protected void onEventComming(EventMessage eventMessage) {
        switch(eventMessage.getCode()){
            case 100730:     //从网络中获得了youbuy的数据
                showNoNetwork(false);
                MeBuyGoodsRespBean respBean = (MeBuyGoodsRespBean) eventMessage.getPayload();
                meBuyItemList = respBean.getResponse();

                boolean showAlbum = false;
                boolean showPdf = false;
                // Groups are matched by type: 1 album, 2 PDF, 3 other. A type seen twice keeps its
                // last list and label, and other types are ignored. Example: with nowShowIndex at
                // -1 and groups in the order PDF with 3 items, album with 0, other with 2, the PDF
                // group sets the index to 1, showPdf becomes true and showAlbum stays false.
                for (int i = 0; i < meBuyItemList.size(); i++) {
                    MeBuyItemModel meBuyItemModel = meBuyItemList.get(i);
                    if (meBuyItemModel.getType() == 1) {
                        meBuyGoodsAlbumList = meBuyItemModel.getGoodlist();
                        txtMeBuyAlbum.setText(meBuyItemModel.getName());
                        if (meBuyGoodsAlbumList.size() > 0) {
                            // nowShowIndex is set only while still -1, so the first non-empty
                            // album or PDF group in response order picks the tab; the hidden
                            // other group is passed over after the loop. A tab chosen earlier, by a
                            // click or a previous load, survives the reload that onResume
                            // triggers.
                            if (nowShowIndex == -1) {
                                nowShowIndex = 0;
                            }
                            showAlbum = true;
                        }
                    } else if (meBuyItemModel.getType() == 2) {
                        meBuyGoodsPdfList = meBuyItemModel.getGoodlist();
                        txtMeBuyPdf.setText(meBuyItemModel.getName());
                        if (meBuyGoodsPdfList.size() > 0) {
                            if (nowShowIndex == -1) {
                                nowShowIndex = 1;
                            }
                            showPdf = true;
                        }
                    } else if (meBuyItemModel.getType() == 3) {
                        meBuyGoodsOtherList = meBuyItemModel.getGoodlist();
                        txtMeBuyOther.setText(meBuyItemModel.getName());
                        if (meBuyGoodsOtherList.size() > 0) {
                            if (nowShowIndex == -1) {
                                nowShowIndex = 2;
                            }
                        }
                    }

                }

                // “其他”选项卡始终不显示, so it cannot stay the selected tab
                if (nowShowIndex == 2) {
                    nowShowIndex = showAlbum ? 0 : (showPdf ? 1 : -1);
                }

                // 保存网络请求下来的数据
                AppConfig appConfig = AppConfig.getInstance();
                Gson gson = new Gson();
                // Stores the whole response under the key that loadCachedItems reads, so the cache
                // holds the last successful load.
                appConfig.setValue("gMeBuyItem", gson.toJson(respBean));
                // Must run before the tab choice below, since selectIndexFromMessage searches the
                // freshly assigned album and PDF lists.
                refreshAdapters();

                // A flag of true forces tab 1 even when the PDF group is empty. Otherwise a launch
                // message may move the tab to the group holding its item, and with no match the
                // index chosen above stays.
                if (!showPdfIndex) {       //是否是从点击message跳转过来的
                    selectIndexFromMessage();
                } else {
                    nowShowIndex = 1;
                }
                // The launch extras pick the tab once; later reloads keep the user's choice.
                showPdfIndex = false;
                message = null;

                // “其他”选项卡始终不显示
                updateTabVisibility(showAlbum, showPdf, false);

                // If no group had items the index is -1, and this call changes nothing.
                selectTab(nowShowIndex);

                break;

            case 100740:        //网络请求失败
                // 直接从缓存加载
                loadCachedItems();
                break;
        }
    }

    /**
     * Reloads each time the activity resumes, not only on first display, by routing through
     * onNetworkRetry.
     */
    @Override

    // 进入页面时刷新
    protected void onResume() {
        super.onResume();
        onNetworkRetry();
    }


    /**
     * desc 点击哪个，就显示哪个，选择哪项
     */
    private void selectTab(int index) {
        // Each case colors one cursor and label as selected and the other two as unselected, and
        // shows only the matching body layout.
        switch (index) {
            case 0:
                layMeAlbumCursor.setBackgroundColor(getResources().getColor(R.color.download_selected));
                layMePdfCursor.setBackgroundColor(getResources().getColor(R.color.transparent));
                layMeOtherCursor.setBackgroundColor(getResources().getColor(R.color.transparent));
                txtMeBuyAlbum.setTextColor(getResources().getColor(R.color.download_selected));
                txtMeBuyOther.setTextColor(getResources().getColor(R.color.download_unselected));
                txtMeBuyPdf.setTextColor(getResources().getColor(R.color.download_unselected));
                layMeBuyOther.setVisibility(View.GONE);
                layMeBuyAlbum.setVisibility(View.VISIBLE);
                layMeBuyPdf.setVisibility(View.GONE);
                break;
            case 1:
                layMeAlbumCursor.setBackgroundColor(getResources().getColor(R.color.transparent));
                layMePdfCursor.setBackgroundColor(getResources().getColor(R.color.download_selected));
                layMeOtherCursor.setBackgroundColor(getResources().getColor(R.color.transparent));
                txtMeBuyAlbum.setTextColor(getResources().getColor(R.color.download_unselected));
                txtMeBuyOther.setTextColor(getResources().getColor(R.color.download_unselected));
                txtMeBuyPdf.setTextColor(getResources().getColor(R.color.download_selected));
                layMeBuyOther.setVisibility(View.GONE);
                layMeBuyAlbum.setVisibility(View.GONE);
                layMeBuyPdf.setVisibility(View.VISIBLE);
                break;
            case 2:
                layMeAlbumCursor.setBackgroundColor(getResources().getColor(R.color.transparent));
                layMePdfCursor.setBackgroundColor(getResources().getColor(R.color.transparent));
                layMeOtherCursor.setBackgroundColor(getResources().getColor(R.color.download_selected));
                txtMeBuyAlbum.setTextColor(getResources().getColor(R.color.download_unselected));
                txtMeBuyOther.setTextColor(getResources().getColor(R.color.download_selected));
                txtMeBuyPdf.setTextColor(getResources().getColor(R.color.download_unselected));
                layMeBuyOther.setVisibility(View.VISIBLE);
                layMeBuyAlbum.setVisibility(View.GONE);
                layMeBuyPdf.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * desc 根据判断显示通道
     */
    private void updateTabVisibility(boolean showAlbum, boolean showPdf, boolean showOther) {  // 没有专辑也没有pdf 就都不显示
        // The empty view replaces the lists only when all three flags are false. The callers
        // always pass false for the other tab, so this means no album items and no PDF items.
        if (!showAlbum && !showPdf&&!showOther) {
            hideBuyViews();
            showEmptyView();    //不显示TAB 和列表  显示空
        } else {    //显示的情况
            layMeBuyItemEmpty.setVisibility(View.GONE);
            // Counts visible tabs down from three. Since callers always hide the other tab, at
            // most two remain, and one tab hides the strip because there is nothing to switch to.
            // Example: showAlbum true, showPdf false gives 3 - 1 - 1 = 1, so the strip is hidden.
            int tabCount = 3;
            if (!showAlbum) {
                // Album and PDF tab labels and cursors hidden here are shown again when a later
                // load has that group.
                layMeAlbumCursor.setVisibility(View.GONE);
                txtMeBuyAlbum.setVisibility(View.GONE);
                tabCount--;
            } else {
                layMeAlbumCursor.setVisibility(View.VISIBLE);
                txtMeBuyAlbum.setVisibility(View.VISIBLE);
            }
            if (!showPdf) {
                layMePdfCursor.setVisibility(View.GONE);
                txtMeBuyPdf.setVisibility(View.GONE);
                tabCount--;
            } else {
                layMePdfCursor.setVisibility(View.VISIBLE);
                txtMeBuyPdf.setVisibility(View.VISIBLE);
            }
            if(!showOther){
                layMeOtherCursor.setVisibility(View.GONE);
                txtMeBuyOther.setVisibility(View.GONE);
                tabCount--;
            }
            if (tabCount <= 1) {
                hideBuyViews();
            } else {
                layMeBuyCursor.setVisibility(View.VISIBLE);
                layMeBuyTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * desc 读取Intent传入的参数
     */
    private void hideBottomPlayer() {
        // 获取数据
        Intent intent = getIntent();
        // The extras are a serializable MessageModel under "message" and a boolean "showPdfIndex"
        // that defaults to false when absent.
        message = (MessageModel) intent.getSerializableExtra("message");
        showPdfIndex = intent.getBooleanExtra("showPdfIndex",false);     //判断是否是从pdf跳转过来的
    }

    private void showBottomPlayer() {
        // Hides the tab strip and its cursor row, the same two views that hideBuyViews hides.
        layMeBuyCursor.setVisibility(View.GONE);
        layMeBuyTxt.setVisibility(View.GONE);
    }

    /**
     * desc 隐藏切换的选项,只留一种的时候不显示
     */
    private void hideBuyViews() {
        layMeBuyCursor.setVisibility(View.GONE);
        layMeBuyTxt.setVisibility(View.GONE);
    }

    /**
     * desc 从存在本地的数据中加载专辑
     *
     */
    private void loadCachedItems() {
        //专辑
        String meGoodsItemListJson = AppConfig.getInstance().lookup("gMeBuyItem");    //从本地缓存获得
        // A missing or empty cached string is treated as no data and shows the no-network view
        // instead.
        if (meGoodsItemListJson != null && !meGoodsItemListJson.equals("")) {
            // From here the steps mirror the success branch of onEventComming, including the
            // remapping of the other tab and the one-time use of the launch hints, but nothing is
            // written back to the cache.
            MeBuyGoodsRespBean respBean = new Gson().fromJson(meGoodsItemListJson, MeBuyGoodsRespBean.class);
            respBean.getResponse();
            meBuyItemList = respBean.getResponse();
            
            boolean showAlbum = false;
            boolean showPdf = false;
            for (int i = 0; i < meBuyItemList.size(); i++) {
                MeBuyItemModel meBuyItemModel = meBuyItemList.get(i);       //切换的列表
                if (meBuyItemModel.getType() == 1) {
                    meBuyGoodsAlbumList = meBuyItemModel.getGoodlist();
                    txtMeBuyAlbum.setText(meBuyItemModel.getName());
                    if (meBuyGoodsAlbumList.size() > 0) {
                        if (nowShowIndex == -1) {
                            nowShowIndex = 0;
                        }
                        showAlbum = true;
                    }
                } else if (meBuyItemModel.getType() == 2) {
                    meBuyGoodsPdfList = meBuyItemModel.getGoodlist();
                    txtMeBuyPdf.setText(meBuyItemModel.getName());
                    if (meBuyGoodsPdfList.size() > 0) {
                        if (nowShowIndex == -1) {
                            nowShowIndex = 1;
                        }
                        showPdf = true;
                    }
                } else if (meBuyItemModel.getType() ==3) {
                    meBuyGoodsOtherList = meBuyItemModel.getGoodlist();
                    txtMeBuyOther.setText(meBuyItemModel.getName());
                    if (meBuyGoodsOtherList.size() > 0) {
                        if (nowShowIndex == -1) {
                            nowShowIndex = 2;
                        }
                    }
                }

            }

            // The other tab cannot stay selected because it is never shown. The index falls back
            // to album, then PDF, then -1.
            if (nowShowIndex == 2) {
                nowShowIndex = showAlbum ? 0 : (showPdf ? 1 : -1);
            }

            // 刷新Adapter
            refreshAdapters();

            if(!showPdfIndex){      //是否是从点击message跳转过来的
                selectIndexFromMessage();
            }else{
                nowShowIndex = 1;
            }
            showPdfIndex = false;
            message = null;
            // 如果什么都没有，隐藏切换，显示空
            updateTabVisibility(showAlbum, showPdf, false);
            // Runs after the visibility update, as in the network path, so the chosen body layout
            // is shown last.
            selectTab(nowShowIndex);

        } else {
            showNoNetwork(true);
        }


    }

    /**
     * desc 显示无数据
     */
    private void showEmptyView() {
        layMeBuyItemEmpty.setVisibility(View.VISIBLE);
        layMeBuyPdf.setVisibility(View.GONE);
    }


    /**
     * desc刷新Adapter
     */
    private void refreshAdapters() {
        // setGoods is needed because the load replaced the list fields; notifyDataSetChanged then
        // redraws each ListView from its new list.
        pdfListViewAdapter.setGoods(meBuyGoodsPdfList);
        pdfListViewAdapter.notifyDataSetChanged();
        albumListViewAdapter.setGoods(meBuyGoodsAlbumList);
        albumListViewAdapter.notifyDataSetChanged();
    }

    /**
     * desc 判断跳转后gotoubuy显示哪个
     */
    private void selectIndexFromMessage() {
        // Does nothing without a launch message. The album list is searched before the PDF list,
        // so an id present in both selects the album tab, and with no match the index stays as the
        // load set it. Example: ext id 42 found only in the PDF group sets the index to 1.
        if (message != null) {      //是否有来自动态消息的数据
            int albumOrAudioId = message.getExtId();
            if (meBuyGoodsAlbumList.size() > 0) {
                for (int i = 0; i < meBuyGoodsAlbumList.size(); i++) {
                    if (meBuyGoodsAlbumList.get(i).getNumIid() == albumOrAudioId) {
                        nowShowIndex = 0;
                        return;
                    }
                }
            }
            if (meBuyGoodsPdfList.size() > 0) {
                for (int i = 0; i < meBuyGoodsPdfList.size(); i++) {
                    if (meBuyGoodsPdfList.get(i).getNumIid() == albumOrAudioId) {
                        nowShowIndex = 1;
                        return;
                    }
                }
            }

        }
    }
}
