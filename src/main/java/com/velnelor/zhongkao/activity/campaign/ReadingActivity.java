/*
 * Shows a reading-month bookmark-collecting page. Each time the screen resumes it requests the
 * page data from ReadingApi.readingPage, then renders the collection count, a progress bar with a
 * sliding flag and twelve card images. Slot 0 holds the special card. Slots 1 to 11 hold the
 * bookmark whose id equals the slot index. Tapping an opened bookmark shows a ReadingCardDialog;
 * when the special card may be opened, its button or image calls readingOpenSpecial and shows the
 * returned card in a SpecialReadingCardDialog. Views are bound in initUI and must exist before
 * renderBookmarkPage runs.
 */
package com.velnelor.zhongkao.activity.campaign;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.ReadingApi;
import com.velnelor.zhongkao.api.ServerUrls;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.respBean.ReadingBookmarkRespBean;
import com.velnelor.zhongkao.model.respBean.ReadingSpecialBookmarkRespBean;
import com.velnelor.zhongkao.support.dialog.ReadingCardDialog;
import com.velnelor.zhongkao.support.dialog.SpecialReadingCardDialog;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReadingActivity extends BasePlateActivity {

    /**
     * Last page response accepted by onNetworkRetry; it is only written here, and rendering reads
     * the response passed in instead.
     */
    private com.velnelor.zhongkao.model.respBean.ReadingBookmarkRespBean readingBookmarkResponse;

    private ImageView btnToShare;
    private ImageView btnOpenSpecial;
    private TextView tvOpenCount;
    private ProgressBar progressBar;
    private ImageView imgFlag;
    /**
     * Card images in slot order; index i is bound from imageViewId[i] in initUI, so both arrays
     * must stay the same length (12).
     */
    private ImageView[] imageViews = new ImageView[12];
    private int[] imageViewId = {R.id.img_card0, R.id.img_card1, R.id.img_card2, R.id.img_card3, R.id.img_card4, R.id.img_card5, R.id.img_card6,
            R.id.img_card7, R.id.img_card8, R.id.img_card9, R.id.img_card10, R.id.img_card11};

    /**
     * 打开限定随机卡
     */
    private void openSpecialCard()
    {
        try {
            ApiRequest request = new ApiRequest();
            // The validator parses the JSON reply and returns true only for result code "0000". A
            // null body, a null parse result or another code gives false, as does any exception
            // while building the dialog; such an exception is saved through CrashHandler.
            request.configure(ReadingApi.readingOpenSpecial, 0, new ApiRequest.ResponseValidator() {

                @Override
                public boolean validate(String result) {
                    try {
                        if( result!=null ) {
                            ReadingSpecialBookmarkRespBean resp = (ReadingSpecialBookmarkRespBean)JsonUtil.fromJsonToBean(result, ReadingSpecialBookmarkRespBean.class);

                            if (resp != null) {

                                if (resp.getResultCode().equals("0000")) {
                                    // The dialog's last argument is the store URL its join
                                    // button opens (ActionJumper.share), as in ReadingCardDialog.
                                    new SpecialReadingCardDialog(ReadingActivity.this, resp.getResponse().getMaterial(), resp.getResponse().getCode(), resp.getResponse().getStoreUrl().getAndroid()).show();
                                    return true;
                                }
                            }
                        }
                    } catch ( Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }

                    return false;
                }

            });

            // The request is keyed by the stored client id; params are filled after configure and
            // before execute2 sends the request.
            request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            request.execute2();

        } catch (Exception e) {
            // Errors while building or sending the request are only printed, so a failure leaves
            // the page as it was.
            e.printStackTrace();
        }
    }

    /**
     * 主界面数据
     */
    @Override
    protected void onNetworkRetry(){
        super.onNetworkRetry();
        try {
            ApiRequest request = new ApiRequest();
            // Only a reply with result code "0000" replaces readingBookmarkResponse and redraws
            // the page; any other reply leaves the previous render in place.
            request.configure(ReadingApi.readingPage, 0, new ApiRequest.ResponseValidator() {

                @Override
                public boolean validate(String result) {
                    try {
                        if(result!=null){
                            ReadingBookmarkRespBean resp = (ReadingBookmarkRespBean)JsonUtil.fromJsonToBean(result, ReadingBookmarkRespBean.class);
                            if(resp!=null){
                                if(resp.getResultCode().equals("0000")){
                                    readingBookmarkResponse = resp;
                                    renderBookmarkPage(readingBookmarkResponse);
                                    return true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }

            });

            request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            request.execute2();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void renderBookmarkPage( final ReadingBookmarkRespBean resp ){
        tvOpenCount.setText("收集进度"+resp.getResponse().getOpenCnt()+"/"+resp.getResponse().getTotalCnt());
        // Multiplying by 1.0 makes the division floating point, so 3 of 12 opened gives 0.25 × 100
        // = 25 rather than integer 3/12 = 0.
        progressBar.setProgress( (int)(resp.getResponse().getOpenCnt()*1.0/resp.getResponse().getTotalCnt() * 100));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imgFlag.getLayoutParams();
        // The flag is shifted right by the same fraction of ImageUtil.dpToPx(192): if that returns
        // 384, 3 of 12 gives a left margin of 96.
        params.setMargins((int)(resp.getResponse().getOpenCnt()*1.0/resp.getResponse().getTotalCnt() *(ImageUtil.dpToPx(192))), 0, 0, 0);
        imgFlag.setLayoutParams(params);


        btnToShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button opens the forum page for product 1001 through ActionJumper,
                // whatever the response holds.
                ActionJumper.getInstance(ReadingActivity.this).openForum(ServerUrls.webBaseUrl + "bar_index?product_id=1001", null);
            }
        });

        // Slot 0 is the special card; every other slot i searches the bookmark list for the entry
        // with id i.
        for(int i=0;i<imageViews.length;i++){
            if(i!=0){
                // The scan covers only list indexes 0 to 11, and get(j) needs the list to hold
                // every index reached before a match. A slot whose id is not found keeps its old
                // image and listener.
                for(int j=0;j<imageViews.length;j++){

                    if(resp.getResponse().getBookmarks().get(j).getId()==i){

                        ImageLoader.getInstance().displayImage(resp.getResponse().getBookmarks().get(j).getPic(), imageViews[i], ImageUtil.buildImageOptions(R.color.trans));

                        // Only opened bookmarks (isOpen 1) get a tap listener; unopened ones show
                        // their picture but do nothing when tapped here.
                        if(resp.getResponse().getBookmarks().get(j).getIsOpen()==1){
                            // The anonymous listener can only capture a final variable, so the
                            // loop index is copied to finalJ.
                            final int finalJ = j;
                            imageViews[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The card id is turned into a string with "" +. The join and
                                    // save callbacks are empty, so only the dialog's own behaviour
                                    // runs.
                                    ReadingCardDialog cardDialog = new ReadingCardDialog(ReadingActivity.this,
                                            ""+resp.getResponse().getBookmarks().get(finalJ).getId(),
                                            resp.getResponse().getBookmarks().get(finalJ).getPicMark(),
                                            resp.getResponse().getStoreUrl().getAndroid(),
                                            new ReadingCardDialog.ReadingCardListener() {
                                                @Override
                                                public void onJoin() {
                                                }

                                                @Override
                                                public void onSave() {

                                                }
                                            });
                                    cardDialog.show();
                                }
                            });
                        }

                        // Stops at the first bookmark with the matching id, so any later entry
                        // with the same id is ignored.
                        break;
                    }
                }
            }else {
                ImageLoader.getInstance().displayImage(resp.getResponse().getSpecial().getPic(), imageViews[i], ImageUtil.buildImageOptions(R.color.trans));

                // There are three cases. Openable and not yet opened enables the open button.
                // Already opened hides the button and lets the card image open it again. Otherwise
                // the button keeps its state and gets no listener here.
                if(resp.getResponse().getSpecial().getCanOpen()==1&&resp.getResponse().getSpecial().getIsOpen()==0){
                    btnOpenSpecial.setImageResource(R.drawable.reading_special_openbtn_able);
                    btnOpenSpecial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSpecialCard();
                        }
                    });
                }else if(resp.getResponse().getSpecial().getIsOpen()==1){
                    btnOpenSpecial.setVisibility(View.GONE);
                    imageViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an already opened special card calls readingOpenSpecial
                            // again and shows whatever card the reply carries.
                            openSpecialCard();
                        }
                    });
                }
            }

        }
    }

    @Override
    protected void init() {
        // From KitKat up to before Lollipop, the translucent status and navigation flags are
        // cleared. From Lollipop on, the window must draw system bar backgrounds for
        // setStatusBarColor and setNavigationBarColor to take effect; both bars get the reading
        // toolbar colour.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT&&Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(App.appContext.getResources().getColor(R.color.readingToolbar));
            getWindow().setNavigationBarColor(App.appContext.getResources().getColor(R.color.readingToolbar));
        }
    }

    @Override
    protected void onEventComming(EventMessage eventMsg) {
    }

    @Override
    protected void initUI() {
        super.initUI();
        disableBottomPlayer();
        this.txtTopTitle.setText("读书月·集书签");

        // The campaign body is inflated into the base layout's layBodyBox, so the findViewById
        // calls below succeed only after this line.
        View.inflate(this, R.layout.body_readingcampaign, this.layBodyBox);

        findViewById(R.id.layTopHeader).setBackgroundColor(ContextCompat.getColor(this, R.color.readingToolbar));

        btnToShare = (ImageView)findViewById(R.id.btn_toshare);
        btnOpenSpecial = (ImageView)findViewById(R.id.btn_openSpecial);
        tvOpenCount = (TextView)findViewById(R.id.tv_openCount);
        progressBar = (ProgressBar)findViewById(R.id.progressbar_count);
        imgFlag = (ImageView)findViewById(R.id.img_flag);

        for(int i=0;i<imageViews.length;i++){
            imageViews[i] = (ImageView)findViewById(imageViewId[i]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so counts and open states are fresh when the user comes back
        // from another screen.
        this.onNetworkRetry();
    }

}
