/*
 * Shows one audio album. The album passed in the intent fills a list header, and a request fetches
 * the album's audio list. The header then switches between a buy panel, a play-all panel and a
 * subscribe toggle, depending on the album's paid state. init must run before initUI, because
 * initUI and showBottomPlayer use the adapter and mAlbum that init sets up. Results arrive through
 * onEventComming, which swaps in the fresh album and list and re-runs showBottomPlayer; onResume
 * repeats the request while the album is still unpaid.
 */
package com.velnelor.zhongkao.activity.album;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.respBean.AlbumAudiosInnerRespBean;
import com.velnelor.zhongkao.support.adapter.item.AudioListAdapter;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.manager.SubscriptionApi;
import com.velnelor.zhongkao.support.dialog.AlbumBuyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BasePlateActivity {
    private static final String TAG = "AlbumActivity";
    private ListView lvAudioList;
    private AudioListAdapter lvAudioAdapter;
    private List<AudioModel> listData;
    private View layPlayAll;
    private View layBuyAble;
    private View layBuyUnable;
    /**
     * This request size is sent with page 1 in onNetworkRetry; page never changes, so at most one
     * page of up to 200 audios is asked for.
     */
    private int pageSize = 200;
    private int page = 1;
    private TextView txtAlbumUpdate;
    private TextView txtAlbumDesc;
    private ImageView imgAlbumThumb;
    private ImageView imgAlbumNew;
    private AlbumModel mAlbum;
    private TextView tvPrice;
    private ImageView btnBuy;
    /**
     * Set to true only in the rechargeable-but-unpaid branch of showBottomPlayer, and read in
     * onResume to decide whether to fetch again.
     */
    private boolean shouldLoadAgain = false;

    private RelativeLayout btnSubscription;
    private ImageView imgSubscription;
    /**
     * Local record of whether the album is subscribed. It is seeded from getIsSubscribe, and each
     * click of the subscription button reads it to choose subscribe or unsubscribe, then flips it.
     */
    private boolean stateSubscription = false;

    private void hideBottomPlayer() {
        // Reads the serialized "album" extra; showBottomPlayer reads mAlbum directly, so this
        // extra is required before initUI runs.
        mAlbum = (AlbumModel) getIntent().getSerializableExtra(
                "album");
    }

    /**
     * Chooses the header and toolbar state from two flags: rechargeable with isPaid not 1 shows
     * the price and buy button, rechargeable and paid shows play-all, and anything else (for
     * example isRechargeable 0) shows the subscription toggle. Each call reassigns the click
     * listeners and the adapter's edit mode, so it can be re-run after every reload.
     */
    private void showBottomPlayer() {
        // Subscription controls are hidden first, and only the non-rechargeable branch turns them
        // back on.
        btnSubscription.setVisibility(View.GONE);
        imgSubscription.setVisibility(View.GONE);
        if (mAlbum.getIsRechargeable() == 1 && mAlbum.getIsPaid() != 1) {
            layBuyUnable.setVisibility(View.VISIBLE);
            layBuyAble.setVisibility(View.GONE);
            tvPrice.setText(mAlbum.getGoods().getPrice());
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each link in the chain is checked, so a missing goods entry or URL makes the
                    // tap do nothing.
                    if (mAlbum != null && mAlbum.getGoods() != null && mAlbum.getGoods().getYouzanUrl() != null) {
                        ActionJumper.getInstance(AlbumActivity.this).share(mAlbum.getGoods().getYouzanUrl(), TAG, "albumbuydialog");
                    }
                }
            });
            // Unpaid albums put the adapter in edit mode; the redraw makes rows pick up the mode
            // at once.
            lvAudioAdapter.setEditMode(true);
            lvAudioAdapter.notifyDataSetChanged();
            // Unpaid albums ask onResume to fetch again, so a changed isPaid is picked up when the
            // user returns to this screen.
            shouldLoadAgain = true;
        } else if (mAlbum.getIsRechargeable() == 1 && mAlbum.getIsPaid() == 1) {
            layBuyAble.setVisibility(View.VISIBLE);
            layBuyUnable.setVisibility(View.GONE);
            layPlayAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // listData is read at click time, so this sees the list installed by the
                    // latest 100340 event, not the one present when the listener was set.
                    if (listData == null || listData.size() <= 0) {
                        return;
                    }
                    // Goes through playAudioAt, which for a paid album plays the whole list
                    // starting at index 0.
                    playAudioAt(0);
                    lvAudioAdapter.notifyDataSetChanged();
                }

            });
            shouldLoadAgain = false;
            lvAudioAdapter.setEditMode(false);
            lvAudioAdapter.notifyDataSetChanged();
        } else {
            btnSubscription.setVisibility(View.VISIBLE);
            imgSubscription.setVisibility(View.VISIBLE);
            // A server value of 1 means subscribed; any other value is treated as not subscribed.
            if (mAlbum.getIsSubscribe() == 1) {
                stateSubscription = true;
                imgSubscription.setImageResource(R.drawable.icon_subscription_able);
            } else {
                stateSubscription = false;
                imgSubscription.setImageResource(R.drawable.icon_subscription_unable);
            }
            btnSubscription.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The icon and flag flip in the same click as the SubscriptionApi call, so the
                    // toolbar follows the local flag.
                    if (stateSubscription) {
                        SubscriptionApi.unsubscribeAlbum(mAlbum.getId());
                        imgSubscription.setImageResource(R.drawable.icon_subscription_unable);
                        stateSubscription = false;
                    } else {
                        SubscriptionApi.subscribeAlbum(mAlbum.getId());
                        imgSubscription.setImageResource(R.drawable.icon_subscription_able);
                        stateSubscription = true;
                    }
                }
            });
            layBuyUnable.setVisibility(View.GONE);
            layBuyAble.setVisibility(View.GONE);
            shouldLoadAgain = false;
            lvAudioAdapter.setEditMode(false);
            lvAudioAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onNetworkRetry() {
        // With no album, nothing is requested and the loading view is left as it was. The request
        // passes page 1, page size 200, the album id and the "clientid" config value; events
        // 100340 and 100350 hide the loading view again.
        if (mAlbum != null) {
            txtTopTitle.setText(mAlbum.getName());
            loadingView.setVisibility(View.VISIBLE);
            mAlbum.saveProgress(page, pageSize, mAlbum.getId(), AppConfig.getInstance().lookup("clientid"));
        }
    }

    /**
     * 播放指定下表的音频
     */
    public void playAudioAt(int position) {
        // 检测是否已经购买专辑
        if (mAlbum.getIsRechargeable() == 1 && mAlbum.getIsPaid() != 1) {
            new AlbumBuyDialog(this, mAlbum).show();
        } else {
            cv_first.playList(listData, position, "album");
        }
    }

    /**
     * 播放单个音频
     */
    public void playAudio(AudioModel audio) {
        // Sends one audio straight to the player; the paid-state check is made only in
        // playAudioAt.
        cv_first.playAudio(audio, "album");
    }

    @Override
    protected void init() {
        hideBottomPlayer();
        // Empty list shared with the adapter until the first 100340 event replaces both through
        // setItems.
        listData = new ArrayList<AudioModel>();
        lvAudioAdapter = new AudioListAdapter(this, listData);
    }

    @Override
    public void initUI() {
        super.initUI();
        View.inflate(this, R.layout.body_album, layBodyBox);
        lvAudioList = (ListView) findViewById(R.id.lvAudioList);
        // Inflated against the ListView without attaching, so its layout params come from the
        // list; it is added with addHeaderView once its views are bound.
        View vListHeader = LayoutInflater.from(this).inflate(R.layout.item_album_header, lvAudioList,
                false);

        txtAlbumUpdate = (TextView) vListHeader.findViewById(R.id.txtAlbumUpdate);
        txtAlbumDesc = (TextView) vListHeader.findViewById(R.id.txtAlbumDesc);
        imgAlbumThumb = (ImageView) vListHeader.findViewById(R.id.imgAlbumThumb);
        imgAlbumNew = (ImageView) vListHeader.findViewById(R.id.imgAlbumNew);
        layBuyAble = vListHeader.findViewById(R.id.layBuyAble);
        layBuyUnable = vListHeader.findViewById(R.id.layBuyUnable);
        layPlayAll = vListHeader.findViewById(R.id.layPlayAll);
        tvPrice = (TextView) vListHeader.findViewById(R.id.albumPrice);
        btnBuy = (ImageView) vListHeader.findViewById(R.id.buyBtn);

        // These two ids are looked up in the activity's own layout rather than in the list header.
        imgSubscription = (ImageView) findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1);
        btnSubscription = (RelativeLayout) findViewById(R.id.btnTopRightBtnIcon);

        showBottomPlayer();

        if (mAlbum != null) {
            txtAlbumDesc.setText(mAlbum.getDescription());

            ImageLoader.getInstance().displayImage(mAlbum.getAvatar(), imgAlbumThumb,
                    ImageUtil.buildImageOptions(R.drawable.bg_album));

            imgAlbumNew.setVisibility(mAlbum.getFlag() == 1 ? View.VISIBLE : View.GONE);
        }
        // The header is added before setAdapter, which older ListView versions require.
        lvAudioList.addHeaderView(vListHeader);
        lvAudioList.setAdapter(lvAudioAdapter);
        // Starts the first fetch once the views are bound and the initial header state is applied.
        onNetworkRetry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        super.onEventComming(eventMessage);

        switch (eventMessage.getCode()) {
            // 获取课程列表成功
            case 100340:
                // 100340 carries the audio list response: the header is refreshed from the
                // returned album when one is present, and the list is replaced.
                loadingView.setVisibility(View.GONE);
                showNoNetwork(false);
                AlbumAudiosInnerRespBean albumAudioResp = (AlbumAudiosInnerRespBean) eventMessage
                        .getPayload();
                // When the response has no album, the album from the intent stays in use.
                if (albumAudioResp.getAlbum() != null) {
                    mAlbum = albumAudioResp.getAlbum();
                    mAlbum.setDescription(albumAudioResp.getAlbum().getDescription());
                    mAlbum.setAvatar(albumAudioResp.getAlbum().getAvatar());
                    txtAlbumDesc.setText(mAlbum.getDescription());
                    ImageLoader.getInstance().displayImage(mAlbum.getAvatar(), imgAlbumThumb,
                            ImageUtil.buildImageOptions(R.drawable.bg_album));
                }

                // The adapter gets the response's list object; the ArrayList created in init is no
                // longer shown.
                listData = albumAudioResp.getList();
                lvAudioAdapter.setItems(listData);
                lvAudioAdapter.notifyDataSetChanged();
                // Re-run because the fetched album may have a different paid or subscribe state
                // than the one from the intent.
                showBottomPlayer();
                break;
            case 100350:
                loadingView.setVisibility(View.GONE);
                showNoNetwork(true);
                break;
            // 400060 and 400200 only redraw the rows.
            case 400060:
                lvAudioAdapter.notifyDataSetChanged();
                break;
            case 400200:
                lvAudioAdapter.notifyDataSetChanged();
                break;
            case 400140:
                // The event text carries the index as a decimal string; a non-numeric text throws
                // NumberFormatException.
                playAudioAt(Integer.parseInt(eventMessage.getText()));
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again only while the last shown state was rechargeable and unpaid.
        if (shouldLoadAgain) {
            onNetworkRetry();
        }
    }

}
