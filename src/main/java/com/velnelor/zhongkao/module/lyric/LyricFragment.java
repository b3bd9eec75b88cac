/*
 * Lyric screen for the track held by the MusicPlayer singleton: presenter-supplied HTML is shown
 * in a WebView, while the seek bar, time labels and play/pause buttons mirror the player.
 * onCreateView wires every view and then calls presenter.loadData and loadAd, so setPresenter must
 * have run first; the presenter answers through View2 callbacks such as showLyric, showAd,
 * setToolbarVisibility, showDownloadButton and showCollectState. Events reach onEventComming,
 * which forwards each one to the presenter before refreshing progress, buttons or control state.
 * The reciteOn flag is shared by the recite button, syncPlaybackUi and onPageFinished, which tells
 * the page script which mode to start in.
 */
package com.velnelor.zhongkao.module.lyric;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelor.models.model.AudioAdModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.customview.MarqueeTextView;
import com.velnelor.zhongkao.customview.dialog.ConfirmDialog;
import com.velnelor.zhongkao.customview.dialog.PlaylistDialog;
import com.velnelor.zhongkao.download.helper.DownloadHelper;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.player.MusicPlayer;
import com.velnelor.zhongkao.util.Analytics;
import com.velnelor.zhongkao.util.CollectHelper;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.web.BaseJsBridge;
import com.google.common.base.Preconditions;

public class LyricFragment extends BaseFragment implements LyricContract.View2 {

    private LyricContract.Presenter presenter;

    private WebView webView;
    /**
     * Set while the user drags the seek bar; updateProgress does nothing meanwhile, so player
     * updates do not move the thumb under the finger.
     */
    private boolean isSeeking = false;
    /**
     * Recite mode as last chosen on the recite button; syncPlaybackUi resets it to false, and each
     * page load passes it to _initPage.
     */
    private boolean reciteOn = false;
    /**
     * False until the first onResume, which lets onResume tell the first showing apart from later
     * returns.
     */
    private boolean hasResumed = false;

    private ImageView backButton;
    private ImageView playlistButton;

    private AppCompatSeekBar progressSeekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView reciteButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView loopModeButton;

    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView collectButton;

    private MarqueeTextView adTextView;
    private View adContainer;

    public static LyricFragment newInstance() {
        return new LyricFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        View v = inflater.inflate(R.layout.fragment_lyric, container, false);

        backButton = (ImageView) v.findViewById(R.id.btn_widgetlyrictoolbar_back);
        progressSeekBar = (AppCompatSeekBar) v.findViewById(R.id.lay_lyric_seekbar);
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        webView = (WebView) v.findViewById(R.id.webview_lyric_content);
        adContainer = v.findViewById(R.id.view_lyric_ad);
        currentTimeView = (TextView) v.findViewById(R.id.tv_lyric_currenttime);
        totalTimeView = (TextView) v.findViewById(R.id.tv_lyric_totaltime);

        playButton = (ImageView) v.findViewById(R.id.btn_lyric_play);
        pauseButton = (ImageView) v.findViewById(R.id.btn_lyric_pause);
        nextButton = (ImageView) v.findViewById(R.id.btn_lyric_next);
        previousButton = (ImageView) v.findViewById(R.id.btn_lyric_previous);
        loopModeButton = (ImageView) v.findViewById(R.id.btn_lyric_looporinorder);
        playlistButton = (ImageView) v.findViewById(R.id.btn_lyric_playlist);

        reciteButton = (ImageView) v.findViewById(R.id.btn_widgetlyrictoolbar_recite);
        downloadButton = (ImageView) v.findViewById(R.id.btn_widgetlyrictoolbar_download);
        collectButton = (ImageView) v.findViewById(R.id.btn_widgetlyrictoolbar_collect);
        shareButton = (ImageView) v.findViewById(R.id.btn_widgetlyrictoolbar_share);
        adTextView = (MarqueeTextView) v.findViewById(R.id.tv_lyric_ad);

        // JavaScript is required: the page's _initPage and _recite functions are invoked by
        // javascript: URLs, and the page calls back through the phoneListener bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);// 设置可以访问文件
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, including each new showLyric, so the freshly loaded page
                // starts in the current recite mode, '1' for on and '0' for off.
                if (reciteOn) {
                    webView.loadUrl("javascript:_initPage('1')");
                } else {
                    webView.loadUrl("javascript:_initPage('0')");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 文稿中的链接用系统浏览器打开，不在带有本地接口的页面中加载
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        // resumeTimers is process-wide, resuming JavaScript timers for all WebViews in the app,
        // not only this one.
        webView.resumeTimers();
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches this object as phoneListener; on API 17 and above only methods marked
        // @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(new WebJsBridge(activity), "phoneListener");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeFragment leads to registerEventBus, which finishes the activity with the
                // slide-out animation.
                closeFragment();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transport buttons only drive the player; which of play or pause is visible
                // is changed by updatePlayPauseButtons, through syncPlaybackUi or events 900011
                // and 900012.
                MusicPlayer.getInstance(App.AppContext).play();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicPlayer.getInstance(App.AppContext).pause();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicPlayer.getInstance(App.AppContext).next();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicPlayer.getInstance(App.AppContext).previous();
            }
        });

        playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistDialog playlistDialog = new PlaylistDialog(activity);
                playlistDialog.show();
            }
        });

        loopModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gPlayMode toggles between 0 (in-order icon) and 1 (repeat icon); a stored value
                // other than 0 counts as repeat here and in syncPlaybackUi, so the next tap writes
                // 0.
                if (AppPrefs.getInstance().get("gPlayMode", 0) == 0) {
                    AppPrefs.getInstance().put("gPlayMode", 1);
                    loopModeButton.setImageResource(R.drawable.lyric_control_repeat);
                } else {
                    AppPrefs.getInstance().put("gPlayMode", 0);
                    loopModeButton.setImageResource(R.drawable.lyric_control_inorder);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.share(activity);
            }
        });

        // Both presenter calls need the presenter set already; syncPlaybackUi then aligns the
        // buttons, loop icon and progress with the player's current state.
        presenter.loadData();
        presenter.loadAd();
        syncPlaybackUi();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume asks the presenter for a full playback refresh; every later one, such
        // as returning from another screen or the background, calls resumeFromBackground instead.
        if (!hasResumed) {
            hasResumed = true;
            presenter.refreshPlayback();
        } else {
            presenter.resumeFromBackground();
        }
    }

    /**
     * Rebuilds the controls from player state and preferences. The seek position is max * position
     * / duration in integer math, e.g. with max 100, position 30000 ms and duration 120000 ms it
     * gives 25; the duration > 0 guard skips the division, leaving bar and labels unchanged, when
     * no track length is known.
     */
    private void syncPlaybackUi() {
        reciteButton.setVisibility(View.GONE);
        updatePlayPauseButtons();

        reciteOn = false;

        if (AppPrefs.getInstance().get("gPlayMode", 0) == 0) {
            loopModeButton.setImageResource(R.drawable.lyric_control_inorder);
        } else {
            loopModeButton.setImageResource(R.drawable.lyric_control_repeat);
        }

        if (MusicPlayer.getInstance(App.AppContext).getDuration() > 0) {
            progressSeekBar.setProgress(progressSeekBar.getMax() * MusicPlayer.getInstance(App.AppContext).getCurrentPosition()
                    / MusicPlayer.getInstance(App.AppContext).getDuration());
            currentTimeView.setText(formatTime(MusicPlayer.getInstance(App.AppContext).getCurrentPosition()));
            totalTimeView.setText(formatTime(MusicPlayer.getInstance(App.AppContext).getDuration()));
        }
    }

    protected void closeFragment() {
        registerEventBus();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // The presenter sees every event first; the switch below only adjusts this view, and codes
        // not listed are left to the presenter alone.
        presenter.onEventComming(eventMessage);
        switch (eventMessage.getCode()) {
            case 900005:
                // 900005 triggers a full resync followed by presenter.refreshPlayback, the same
                // refresh the first onResume requests.
                syncPlaybackUi();
                presenter.refreshPlayback();
                break;
            case 900007:
                updateProgress();
                break;
            case 900011:
            case 900012:
                updatePlayPauseButtons();
                break;
            case 900013:
                // 900013 and 900014 lock and unlock the transport and seek controls; 900015 closes
                // the screen through registerEventBus.
                disableControls();
                break;
            case 900014:
                enableControls();
                break;
            case 900015:
                registerEventBus();
                break;
        }
    }

    /**
     * Only restores clickability; the bar and labels zeroed by disableControls stay at 0 until the
     * next updateProgress or syncPlaybackUi.
     */
    private void enableControls() {
        playButton.setClickable(true);
        pauseButton.setClickable(true);

        progressSeekBar.setEnabled(true);
    }

    /**
     * Play and pause become unclickable but stay visible; progress and both labels are reset to 0
     * and "00:00".
     */
    private void disableControls() {
        playButton.setClickable(false);
        pauseButton.setClickable(false);

        progressSeekBar.setEnabled(false);
        progressSeekBar.setProgress(0);
        currentTimeView.setText(formatTime(0));
        totalTimeView.setText(formatTime(0));
    }

    /**
     * Skipped while isSeeking. When position differs from duration the bar is proportional, e.g.
     * 45000 of 180000 ms with max 100 gives 25 and labels "00:45" and "03:00"; equal and nonzero
     * means the end; both zero shows an empty bar. The buffer position is passed unscaled as
     * secondary progress.
     */
    private void updateProgress() {
        if (!isSeeking) {
            int position = MusicPlayer.getInstance(App.AppContext).getCurrentPosition();
            int duration = MusicPlayer.getInstance(App.AppContext).getDuration();
            if (position != duration) {
                progressSeekBar.setProgress(progressSeekBar.getMax() * position / duration);
                progressSeekBar.setSecondaryProgress(MusicPlayer.getInstance(App.AppContext).getBufferPosition());

                currentTimeView.setText(formatTime(position));
                totalTimeView.setText(formatTime(duration));
            } else {
                if (position != 0) {
                    // Writes 100 directly, matching the 0 to 100 scale that ProgressSeekListener
                    // assumes when converting progress to time.
                    progressSeekBar.setProgress(100);
                    progressSeekBar.setSecondaryProgress(MusicPlayer.getInstance(App.AppContext).getBufferPosition());

                    currentTimeView.setText(formatTime(position));
                    totalTimeView.setText(formatTime(duration));
                } else {
                    progressSeekBar.setProgress(0);
                    progressSeekBar.setSecondaryProgress(MusicPlayer.getInstance(App.AppContext).getBufferPosition());

                    currentTimeView.setText(formatTime(0));
                    totalTimeView.setText(formatTime(0));
                }
            }
        }
    }

    /**
     * Exactly one of the two buttons is visible; INVISIBLE rather than GONE keeps the hidden
     * button's layout space.
     */
    private void updatePlayPauseButtons() {
        if (MusicPlayer.getInstance(App.AppContext).isPlaying()) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(LyricContract.Presenter presenter) {
        // checkNotNull throws NullPointerException at once if null is passed.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        // Finishes the hosting activity with the same top-in, bottom-out animation as
        // LyricActivity's back key; reached from the back button, event 900015 and the page's
        // goBackToPrePage.
        activity.finish();
        activity.overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
    }

    @Override
    public void showAd(final AudioAdModel ad) {
        // An action of -2 hides the ad and its container; any other value shows the text, parsed
        // as HTML, as a scrolling marquee.
        if (ad.getAction() == -2) {
            adTextView.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            adTextView.setVisibility(View.VISIBLE);
            adTextView.setText(Html.fromHtml(ad.getAd()));
            adTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            adTextView.startMarquee();

            // The click logs audioad_click with the ad id, then opens the ad target built from its
            // action, album id, URL, browser value and parameter type.
            adTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.getInstance().track("audioad_click", "audio_id", Integer.valueOf(ad.getId()));
                    IntentNavigator.openAdPage(activity, ad.getAction(), ad.getAlbumId(), ad.getUrl(), ad.getBrowser(), ad.getParamType());
                }
            });
        }
    }

    @Override
    public void showLyric(String content, boolean hasRecite) {
        // The asset base URL lets the relative href Lyric.css resolve to the app's bundled
        // stylesheet; content is inserted as given inside a div of class main, and onPageFinished
        // then applies the recite mode.
        webView.loadDataWithBaseURL(
                "file:///android_asset/",
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"Lyric.css\" />" + "<div class='main'>"
                        + content + "</div>", "text/html",
                "utf-8", null);

        // The recite button appears only when hasRecite is true; its icon shows the current
        // reciteOn, and the listener is replaced on each call.
        if (hasRecite) {
            reciteButton.setVisibility(View.VISIBLE);
            if (reciteOn) {
                reciteButton.setImageResource(R.drawable.lyric_toolbar_recite_able);
            } else {
                reciteButton.setImageResource(R.drawable.lyric_toolbar_recite_unable);
            }

            reciteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page toggles itself through _recite; the Java flag and icon are flipped
                    // after it to stay in step.
                    webView.loadUrl("javascript:_recite()");
                    reciteOn = !reciteOn;
                    if (reciteOn) {
                        reciteButton.setImageResource(R.drawable.lyric_toolbar_recite_able);
                    } else {
                        reciteButton.setImageResource(R.drawable.lyric_toolbar_recite_unable);
                    }
                }
            });
        } else {
            reciteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setToolbarVisibility(boolean shareVisible, boolean collectVisible, boolean downloadVisible) {
        if (shareVisible) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        if (collectVisible) {
            collectButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.GONE);
        }

        if (downloadVisible) {
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDownloadButton(final AudioModel audio, final boolean downloaded) {
        // The able icon marks a downloaded track. Tapping it asks for confirmation and then calls
        // the four-argument download with 0L and true; a track not downloaded goes straight to the
        // two-argument download.
        if (downloaded) {
            downloadButton.setImageResource(R.drawable.lyric_toolbar_download_able);
        } else {
            downloadButton.setImageResource(R.drawable.lyric_toolbar_download_unable);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloaded) {
                    new ConfirmDialog(activity, false, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            DownloadHelper.download(activity, audio, 0L, true);
                            // Rebinding through showDownloadButton replaces this listener, so the
                            // next tap takes the not-downloaded path.
                            showDownloadButton(audio, false);
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {

                        }
                    }).show();
                } else {
                    DownloadHelper.download(activity, audio);
                }
            }
        });
    }

    @Override
    public void showCollectState(final AudioModel audio) {
        // The icon and click handler wait for the query result; until onResult runs, any earlier
        // listener on the button stays in place.
        CollectHelper.queryCollected(audio.getId(), new CollectHelper.CollectResultListener() {
            @Override
            public void onResult(boolean collected) {
                if (collected) {
                    collectButton.setImageResource(R.drawable.lyric_toolbar_collect_able);
                } else {
                    collectButton.setImageResource(R.drawable.lyric_toolbar_collect_unable);
                }

                bindCollectClick(audio, collected);
            }
        });
    }

    /**
     * Each call replaces the listener so the captured collected value matches the icon. When
     * collected, toggleCollect reports back and its callbacks repaint and rebind with the new
     * state; when not, CollectHelper.collect is called and no rebind happens here.
     */
    public void bindCollectClick(final AudioModel audio, final boolean collected) {
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collected) {
                    CollectHelper.toggleCollect(audio.getId(), new CollectHelper.CollectListener() {
                        @Override
                        public void onUncollected() {
                            collectButton.setImageResource(R.drawable.lyric_toolbar_collect_unable);
                            bindCollectClick(audio, false);
                        }

                        @Override
                        public void onCollected() {
                            collectButton.setImageResource(R.drawable.lyric_toolbar_collect_able);
                            bindCollectClick(audio, true);
                        }
                    });
                } else {
                    CollectHelper.collect(activity, audio);
                }
            }
        });
    }

    private class WebJsBridge extends BaseJsBridge {

        public WebJsBridge(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void goBackToPrePage() {
            registerEventBus();
        }

        @Override
        public void onLyricShown(String lyric, boolean hasRecite) {
        }

        @JavascriptInterface
        public void adStastics(String type, String audioid) {
            // Values from the page are passed through as strings, type as ad_id and audioid as
            // audio_id.
            Analytics.getInstance().track("audiopicad_click", "ad_id", type, "audio_id", audioid);
        }
    }

    /**
     * Converts milliseconds to mm:ss by integer division; minutes are not capped at 59, e.g.
     * 125000 gives "02:05" and 3725000 gives "62:05".
     */
    private String formatTime(int timeMs) {
        int second = timeMs / 1000;

        int minute = second / 60;
        second %= 60;

        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Treats the bar as a 0 to 100 scale: progress p shows duration * p / 100 ms, e.g. 40 on a
     * 200000 ms track shows "01:20".
     */
    class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for programmatic setProgress calls as well as drags, since fromUser is not
            // checked, so progress updates also rewrite the current-time label here.
            this.progress = progress;

            currentTimeView.setText(formatTime(MusicPlayer.getInstance(App.AppContext).getDuration() * progress / 100));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;

            // The last stored bar value is passed to seekTo as given; isSeeking is cleared first
            // so progress updates resume.
            MusicPlayer.getInstance(App.AppContext).seekTo(progress);
            currentTimeView.setText(formatTime(MusicPlayer.getInstance(App.AppContext).getDuration() * progress / 100));
        }
    }
}
