/*
 * Opens a purchased PDF, chosen by index from a list passed in the intent, and shows it in a
 * MuPDFReaderView inside the inherited reader frame. init resolves the downloaded file path, and
 * initUI adds the body layout and menu button, then calls loadPdf. loadPdf builds a MuPDFCore and
 * ties the seek bar and the reader view to the shared nowPage field. Events either switch to
 * another list entry by rebuilding the view or close the screen after a delay. The reader view
 * subclass toggles the header, seek bar and system bars, and on rotation lays them out again
 * around the navigation bar.
 */
package com.velnelor.zhongkao.activity.pdfreader;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.velnelor.pdfplug.MuPDFCore;
import com.velnelor.pdfplug.MuPDFReaderView;
import com.velnelor.pdfplug.PdfFilePicker;
import com.velnelor.pdfplug.PdfPageAdapter;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseReaderActivity;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.dialog.pdfmenu.PDFMenuDialog;
import com.velnelor.zhongkao.support.download.mebuy.DownloadFiles;

import java.util.List;

public class PDFReaderActivity extends BaseReaderActivity {

    /**
     * Holds the full downloaded path until openPdf runs; after that it holds only the file name.
     */
    private String                                    filePath          = "";
    private MuPDFCore                                 core;
    private FrameLayout                               pdfFrame;
    /**
     * Total pages of the open document, used to convert between a page index and a seek bar
     * percentage.
     */
    private int                                       pageCount         = 2;
    /**
     * Index of the current document in meBuyGoodsDetailModelList.
     */
    private int                                       pos               = 0;
    /**
     * Current page index. Seek bar drags and page changes write it, and it is read when the page
     * is restored.
     */
    private int                                       nowPage           = 0;
    /**
     * Set in this class only to 0, when another document is selected.
     */
    private int moveNextPDFStatus = 0;
    private MuPDFReaderView muPDFReaderView;
    /**
     * True while the reader view's toggle has the header, seek bar and status bar hidden.
     */
    private boolean hasHideHeader = false;

    private MaterialsModel materialsModel;
    private MeBuyGoodsDetailModel meBuyGoodsDetailModel;
    private List<MeBuyGoodsDetailModel> meBuyGoodsDetailModelList;

    @Override
    protected void init() {
        Intent intent = getIntent();
        materialsModel = (MaterialsModel) intent.getSerializableExtra("materialModel");
        meBuyGoodsDetailModelList = (List<MeBuyGoodsDetailModel>) intent.getSerializableExtra("meBuyGoodsDetailModelList");
        // pos defaults to 0 when the extra is absent and indexes the list directly, so it has to
        // lie within the list's bounds.
        pos = intent.getIntExtra("pos", 0);
        meBuyGoodsDetailModel = meBuyGoodsDetailModelList.get(pos);

        filePath = DownloadFiles.existingFilePath(meBuyGoodsDetailModel);
        // A null or empty path shows a message and closes the screen; finish does not stop this
        // method, so initUI checks the path again before loading.
        if(filePath == null || filePath.equals("")){
            Toast.makeText(App.appContext,"路径获取出错！",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        // The body layout is inflated into the inherited body box, so showNoNetwork(true) hides it
        // along with the box.
        View.inflate(this, R.layout.body_pdfreader, layBodyBox);
        pdfFrame = (FrameLayout) findViewById(R.id.pdfFrame);

        //菜单按钮
        imgRightBtn1.setImageResource(R.drawable.pdf_menu);

        rightBtn1.setVisibility(View.VISIBLE);
        rightBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is read at click time, so the dialog always receives the index of the
                // document open now, including one switched to later.
                new PDFMenuDialog(PDFReaderActivity.this,materialsModel,meBuyGoodsDetailModelList,pos).show();
            }
        });
        if(filePath != null && !filePath.equals("")){
            loadPdf();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration changeNewConfig) {
        super.onConfigurationChanged(changeNewConfig);
    }

    @Override
    protected void onEventComming(com.velnelor.zhongkao.event.EventMessage event) {
        super.onEventComming(event);

        switch (event.getCode()) {
            case 400370:// 切换到菜单中选中的PDF
                // Selecting the index that is already open does nothing. The new path is checked
                // before any field changes, so a missing file leaves the current document open.
                if(pos != event.getArg()) {
                    MeBuyGoodsDetailModel selectedModel = meBuyGoodsDetailModelList.get(event.getArg());
                    String selectedPath = DownloadFiles.existingFilePath(selectedModel);
                    if(selectedPath == null || selectedPath.equals("")){
                        Toast.makeText(App.appContext,"路径获取出错！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    moveNextPDFStatus = 0;
                    pos = event.getArg();
                    meBuyGoodsDetailModel = selectedModel;
                    filePath = selectedPath;
                    // Removes the previous reader view so that loadPdf's addView leaves a single
                    // reader in the frame.
                    pdfFrame.removeAllViews();
                    loadPdf();
                    AnalyticsLogger.getInstance().log("open_pdf_in_content","audio_id",meBuyGoodsDetailModel.getId());
                }
                break;
            case 400380:// 延迟关闭阅读页
                // Posting with a 1000 ms delay on the main looper closes the screen one second
                // after the event rather than at once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
                break;
            default:
                break;
        }
    }

    // 打开pdf
    private MuPDFCore openPdf(String path) {
        // Example: "/storage/docs/book.pdf" leaves "book.pdf" in filePath while the core is still
        // opened from the full path; a path without '/' is kept whole.
        int lastSlashPos = path.lastIndexOf('/');
        String fileName = lastSlashPos == -1 ? path
                : path.substring(lastSlashPos + 1);
        filePath = new String(fileName);

        MuPDFCore tmpCore;
        try {
            tmpCore = new MuPDFCore(this, path);
        } catch (Exception e) {
            // 0 is the value of Toast.LENGTH_SHORT. Any constructor exception is shown, logged and
            // turned into a null core, which loadPdf treats as nothing to show.
            Toast.makeText(App.appContext, "文件打开异常", 0).show();
            AnalyticsLogger.getInstance().log("open_pdf_exception");
            return null;
        }

        return tmpCore;
    }

    private void loadPdf() {
        core = openPdf(Uri.decode(filePath));
        // A document with no pages is handled the same as one that failed to open, so no reader
        // view is added.
        if (core != null && core.countPages() == 0) {
            core = null;
        }
        if (core != null && core.countPages() != 0 && (core.countPages() == -1)) {

        }
        if (core != null) {
            pageCount = core.countPages();
            // The seek bar is reset to the start for each newly loaded document.
            seekBar.setProgress(0);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Treats progress as a percentage of the last page index; with 11 pages,
                        // progress 50 gives 50 / 100 * 10 = page 5.
                        nowPage = (int) (progress / 100.0 * ((pageCount - 1) * 1.0));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The reader jumps only when the drag ends, so values reported during the drag
                    // update nothing but nowPage.
                    muPDFReaderView.setDisplayedViewIndex(nowPage);
                }
            });
            muPDFReaderView = new MuPDFReaderView(this) {
                @Override
                public void a() {

                    // Each call flips between hidden and shown chrome. Hiding makes the header and
                    // seek bar invisible and, on KitKat and later, switches to sticky immersive
                    // full screen and hides the status bar placeholder. Showing reverses this but
                    // keeps the layout flags, so the content stays laid out behind the bars.
                    if(!hasHideHeader){
                        layTopHeader.setVisibility(View.INVISIBLE);
                        hasHideHeader = true;
                        sbLayout.setVisibility(View.INVISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    PDFReaderActivity.this.getWindow().getDecorView().setSystemUiVisibility(
                                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                    statusbar.setVisibility(View.INVISIBLE);
                        }


                    }
                    else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            PDFReaderActivity.this.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
                            statusbar.setVisibility(View.VISIBLE);
                        }
                        sbLayout.setVisibility(View.VISIBLE);
                        layTopHeader.setVisibility(View.VISIBLE);
                        hasHideHeader = false;
                    }
                    // The parent's a() runs after the chrome has been toggled.
                    super.a();
                }

                @Override
                protected void a(int pos, View view) {
                    super.a(pos,view);
                }


                @Override
                protected void a(View v) {
                    super.a(v);
                }

                @Override
                protected void b(int pos) {
                    // Page changes are ignored while no core is loaded. Example with 11 pages: pos
                    // 5 gives 5 / 10 * 100 = progress 50, the inverse of the seek bar mapping.
                    if (core != null) {
                        super.b(pos);
                        nowPage = pos;
                        seekBar.setProgress((int) ((pos * 1.0) / ((pageCount - 1) * 1.0) * 100));
                    }

                }

                @Override
                protected void b(View v) {
                    super.b(v);
                }

                @Override
                protected void c(View v) {
                    super.c(v);
                }

                @Override
                public ViewOutlineProvider getOutlineProvider() {
                    return super.getOutlineProvider();
                }

                @Override
                public void onViewRemoved(View child) {
                    super.onViewRemoved(child);

                }

                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                }

                @Override
                public void setKeepScreenOn(boolean keepScreenOn) {
                    super.setKeepScreenOn(keepScreenOn);
                }


                @Override
                public void setOnDragListener(OnDragListener l) {
                    super.setOnDragListener(l);
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    super.onConfigurationChanged(newConfig);
                    Display display = getWindowManager().getDefaultDisplay();

                    // Measures again only if the earlier measurement gave 0.
                    if (nBarHeight == 0) {
                        nBarHeight = getBottomStatusHeight(PDFReaderActivity.this);
                    }
                    // Portrait at rotation 0 places the navigation bar at the bottom, so the seek
                    // bar gets a bottom margin and the button margins are cleared.
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && display.getRotation() == Surface.ROTATION_0) {
                        // 竖屏：进度条留出底部导航栏高度
                        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) sbLayout.getLayoutParams();
                        lp3.setMargins(0, 0, 0, nBarHeight);

                        sbLayout.setLayoutParams(lp3);
                        sbLayout.setPadding(0,0,0,0);
                        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) rightBtn1.getLayoutParams();
                        lp4.setMargins(0, 0, 0, 0);
                        rightBtn1.setLayoutParams(lp4);



                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) btnTopBack.getLayoutParams();
                        lp2.setMargins(0, 0, 0, 0);
                        btnTopBack.setLayoutParams(lp2);
                    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && Surface.ROTATION_90 == display.getRotation()) {
                        // 横屏90：导航栏在右侧
                        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) sbLayout.getLayoutParams();
                        // Landscape at rotation 90: the seek bar is padded and the menu button
                        // shifted on the right by the navigation bar height.
                        lp3.setMargins(0, 0, 0, 0);
                        sbLayout.setLayoutParams(lp3);
                        sbLayout.setPadding(0,0,nBarHeight,0);
                        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) rightBtn1.getLayoutParams();
                        lp4.setMargins(0, 0, nBarHeight, 0);
                        rightBtn1.setLayoutParams(lp4);



                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) btnTopBack.getLayoutParams();
                        lp2.setMargins(0, 0, 0, 0);
                        btnTopBack.setLayoutParams(lp2);

                    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && 3 == display.getRotation()) {
                        // 横屏270：导航栏在左侧
                        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) sbLayout.getLayoutParams();
                        // 3 is the value of Surface.ROTATION_270. Left padding on the seek bar and
                        // a left margin on the back button leave room for the bar.
                        lp3.setMargins(0, 0, 0, 0);
                        sbLayout.setLayoutParams(lp3);
                        sbLayout.setPadding(nBarHeight,0,0,0);
                        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) rightBtn1.getLayoutParams();
                        lp4.setMargins(0, 0, 0, 0);
                        rightBtn1.setLayoutParams(lp4);
                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) btnTopBack.getLayoutParams();
                        lp2.setMargins(nBarHeight, 0, 0, 0);
                        btnTopBack.setLayoutParams(lp2);

                    }

                    // Other orientation and rotation pairs fall through with no layout change.
                    // After every configuration change, the displayed page is restored to nowPage
                    // one second later.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            muPDFReaderView.setDisplayedViewIndex(nowPage);
                        }
                    }, 1000);



                }


            };

            // Keeps the display on while this reader view is attached.
            muPDFReaderView.setKeepScreenOn(true);
            // The adapter renders pages from core; the picker support passed in adds no members of
            // its own.
            muPDFReaderView.setAdapter(new PdfPageAdapter(this, new PdfFilePicker.PickerSupport() {

            }, core));
            // Added only when a usable core exists, so a failed open leaves pdfFrame empty.
            pdfFrame.addView(muPDFReaderView);
        }
    }


}
