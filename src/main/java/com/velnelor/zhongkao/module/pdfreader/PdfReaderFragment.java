/*
 * Shows one PDF from a list of material goods and lets the user move between its pages and between
 * items. setMaterialData picks the current item and resolves its file path, initView loads that
 * file, and an event carrying a different index swaps in another item's file. loadPdf opens a
 * MuPDFCore and builds a reader view. The seek bar and the displayed page stay in step through the
 * shared currentPage and pageCount fields. The reader's a() override shows or hides the toolbar
 * and the seek bar.
 */
package com.velnelor.zhongkao.module.pdfreader;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.velnelor.downloadutils.download.DownloadInfo;
import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.pdfplug.MuPDFCore;
import com.velnelor.pdfplug.MuPDFReaderView;
import com.velnelor.pdfplug.PdfFilePicker;
import com.velnelor.pdfplug.PdfPageAdapter;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseReaderFragment;
import com.velnelor.zhongkao.customview.dialog.MaterialListDialog;
import com.velnelor.zhongkao.download.util.DownloadPathUtils;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.Analytics;

import java.util.List;

public class PdfReaderFragment extends BaseReaderFragment implements PdfReaderContract.View2 {

    private PdfReaderContract.Presenter presenter;

    private MuPDFReaderView readerView;

    private MuPDFCore core;

    private String filePath = "";

    /**
     * Page total of the open document. It is overwritten from the core on each load, and the seek
     * bar math divides by pageCount - 1.
     */
    private int pageCount = 2;
    /**
     * currentIndex is the position of the shown item in goods; currentPage is the zero-based page
     * last shown or picked on the seek bar.
     */
    private int currentIndex = 0;
    private int currentPage = 0;

    /**
     * True while the toolbar and seek bar are hidden by the reader's a() override.
     */
    private boolean controlsHidden;
    private FrameLayout pdfContainer;
    private MaterialsModel materials;
    private List<MaterialGoodsModel> goods;
    private MaterialGoodsModel currentGoods;

    public static PdfReaderFragment newInstance() {
        return new PdfReaderFragment();
    }

    @Override
    public void setPresenter(PdfReaderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onEventComming(EventMessage event) {
        switch (event.getCode()) {

            case 99900001:
                // Only an argument different from currentIndex switches items, and that argument
                // is used directly as an index into goods.
                if (currentIndex != event.getArg()) {
                    currentIndex = event.getArg();
                    currentGoods = goods.get(currentIndex);
                    // The download manager's target path is used when present; otherwise the path
                    // is built from the goods model.
                    DownloadInfo download = App.globalDownloadManager.getDownloadInfo(DownloadPathUtils.getDownloadKey(currentGoods));
                    if (download != null && download.getTargetPath() != null) {
                        filePath = download.getTargetPath();
                    } else {
                        filePath = DownloadPathUtils.getFilePath(currentGoods);
                    }
                    // The old reader view is removed first, so the one that loadPdf adds is the
                    // only child of the container.
                    pdfContainer.removeAllViews();
                    loadPdf();
                    Analytics.getInstance().onEventValue("open_pdf_in_content", "audio_id", currentGoods.getId());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_pdfreader;
    }

    @Override
    public void setMaterialData(MaterialsModel parentModel, List<MaterialGoodsModel> goodsList, int playIndex) {
        this.materials = parentModel;
        this.goods = goodsList;
        this.currentIndex = playIndex;
        // playIndex must be a valid index into goodsList, or the get call throws.
        currentGoods = goods.get(currentIndex);
        DownloadInfo download = App.globalDownloadManager.getDownloadInfo(DownloadPathUtils.getDownloadKey(currentGoods));
        if (download != null && download.getTargetPath() != null) {
            filePath = download.getTargetPath();
        } else {
            filePath = DownloadPathUtils.getFilePath(currentGoods);
        }
        // With no usable path the user is told and the activity closes; finishActivity does
        // nothing while the fragment has no activity.
        if (filePath == null || filePath.equals("")) {
            Toast.makeText(App.AppContext, "路径获取出错！", Toast.LENGTH_SHORT).show();
            finishActivity();
        }
    }

    @Override
    protected void initView(View contentView) {
        // filePath stays empty unless setMaterialData has already run by this point, and the
        // document is loaded below only when filePath is non-empty.
        presenter.start();
        pdfContainer = (FrameLayout) contentView.findViewById(R.id.pdfFrame);

        btn1.setImageResource(R.drawable.pdf_menu);
        btn1.setVisibility(View.VISIBLE);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new MaterialListDialog(activity, materials, goods, currentIndex).show();
            }
        });

        if (filePath != null && !filePath.equals("")) {
            loadPdf();
        }
    }

    private void loadPdf() {

        // The path is URI-decoded before opening. A document with zero pages is dropped, so no
        // reader view is added for it.
        core = openDocument(Uri.decode(filePath));
        if (core != null && core.countPages() == 0) {
            core = null;
        }
        if (core != null && core.countPages() != 0 && core.countPages() == -1) {
        }

        if (core != null) {
            pageCount = core.countPages();
            // Each load restarts the seek bar at page 0 and replaces its listener.
            seekBar.setProgress(0);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Maps progress 0..100 onto pages 0..pageCount-1: with 11 pages, progress
                        // 50 gives 0.5 * 10 = 5. The page is only shown when the touch ends.
                        currentPage = (int) ((progress / 100.0) * (pageCount - 1));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    readerView.setDisplayedViewIndex(currentPage);
                }
            });
            readerView = new MuPDFReaderView(activity) {
                // After the superclass handling, this records the page and moves the seek bar to
                // page / (pageCount - 1) * 100, so page 5 of 11 gives 50. With a single page the
                // division is 0.0 / 0.0, which is NaN, and the int cast turns it into 0.
                @Override
                protected void b(int page) {
                    if (core != null) {
                        super.b(page);
                        currentPage = page;
                        seekBar.setProgress((int) (page * 1.0 / ((pageCount - 1) * 1.0) * 100.0));
                    }
                }

                @Override
                protected void a(final int pos, View cv) {
                    super.a(pos, cv);
                }

                @Override
                public void onViewRemoved(View child) {
                    super.onViewRemoved(child);
                }

                @Override
                protected void c(View mySearchView) {
                    super.c(mySearchView);
                }

                @Override
                protected void a(View v) {
                    super.a(v);
                }

                @Override
                protected void b(View v) {
                    super.b(v);
                }

                @Override
                public void setOnDragListener(OnDragListener l) {
                    super.setOnDragListener(l);
                }

                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                }

                // The first call hides the toolbar and seek bar and, on API 21 and above, switches
                // to sticky immersive mode. The next call shows the bars again but leaves the
                // system UI flags as they were.
                @Override
                public void a() {
                    if (!controlsHidden) {
                        toolbarLayout.setVisibility(View.INVISIBLE);
                        controlsHidden = true;
                        seekBarLayout.setVisibility(View.INVISIBLE);
                        if (Build.VERSION.SDK_INT >= 21) {
                            activity.getWindow()
                                    .getDecorView()
                                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    } else {
                        seekBarLayout.setVisibility(View.VISIBLE);
                        toolbarLayout.setVisibility(View.VISIBLE);
                        controlsHidden = false;
                    }
                    super.a();
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    super.onConfigurationChanged(newConfig);
                    // After a configuration change, currentPage is shown again one second later on
                    // the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            readerView.setDisplayedViewIndex(currentPage);
                        }
                    }, 1000);
                }

                @Override
                public void setKeepScreenOn(boolean keepScreenOn) {
                    super.setKeepScreenOn(keepScreenOn);
                }

                @Override
                public ViewOutlineProvider getOutlineProvider() {
                    return super.getOutlineProvider();
                }
            };
            // The screen stays on while this reader view is shown.
            readerView.setKeepScreenOn(true);
            // Pages come from the open core; the picker support passed in overrides nothing.
            readerView.setAdapter(new PdfPageAdapter(activity, new PdfFilePicker.PickerSupport() {
            }, core));
            pdfContainer.addView(readerView);
        }
    }

    private MuPDFCore openDocument(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        String file = (lastSlashPos == -1) ? path : path.substring(lastSlashPos + 1);
        filePath = new String(file);
        // The core field is set here as well as returned. If construction throws, a toast is
        // shown, an analytics event is sent and null is returned, so loadPdf adds no reader view.
        try {
            core = new MuPDFCore(activity, path);
        } catch (Exception e) {
            Toast.makeText(App.AppContext, "文件打开异常", Toast.LENGTH_SHORT).show();
            Analytics.getInstance().onEvent("open_pdf_exception");
            return null;
        }

        return core;
    }

}
