/*
 * Activity with a bottom music bar that mirrors MusicPlayer state: the bar shows the current
 * audio's name, its progress and a play or pause button, and tapping it opens LyricActivity.
 * Subclass content goes into contentFrame. The activity stays registered on the default EventBus
 * from onCreate to onDestroy. It reacts to EventMessage codes by refreshing the bar's visibility,
 * progress, button or loading spinner, then hands every event to onEventComming.
 */
package com.velnelor.zhongkao.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.Analytics;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.player.MusicPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 带有音乐播放条的Activity
 */

public class BaseMusicBarActivity extends BaseActivity{
    protected View musicBarLayout;
    private TextView titleText;
    private ImageView playButton;
    private ImageView pauseButton;
    private ProgressBar progressBar;
    private ProgressBar loadingProgressBar;

    protected FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout from getLayoutId, so the views looked up below exist from
        // this point on.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        contentFrame = (FrameLayout) findViewById(R.id.musicbar_acticity_contentFrame);
        musicBarLayout = findViewById(R.id.view_widgetmusicbar_layout);
        titleText = (TextView) findViewById(R.id.tv_widgetmusicbar_title);
        playButton = (ImageView) findViewById(R.id.btn_widgetmusicbar_play);
        pauseButton = (ImageView) findViewById(R.id.btn_widgetmusicbar_pause);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance(App.AppContext).play();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.getInstance(App.AppContext).pause();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressbar_widgetmusic_progressbar);
        loadingProgressBar = (ProgressBar) findViewById(R.id.progressbar_widgetmusic_musicloading);
        // A tap on the bar logs an analytics event, then opens the lyric screen with a bottom-in,
        // top-out animation.
        musicBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().onEvent("main_bottom_player_click");
                Intent intent = new Intent(BaseMusicBarActivity.this, LyricActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
            }
        });

        // Sets the bar's initial visibility from the playlist before any event arrives.
        refreshMusicBar();
    }

    private void refreshMusicBar() {
        if(MusicPlayer.getInstance(App.AppContext).getPlayList().size()<=0){
            hideMusicBar();
        }else{
            showMusicBar();
        }
    }

    /**
     * While audio loads, both buttons are hidden and progress is reset to 0, so only the spinner
     * shows. hideLoading brings back whichever button matches the player state.
     */
    private void showLoading() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        progressBar.setProgress(0);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        updatePlayButton();
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_base_musicbar;
    }

    protected void hideMusicBar(){
        musicBarLayout.setVisibility(View.GONE);
    }

    protected void showMusicBar(){
        // This method is protected and can be called apart from refreshMusicBar, so the playlist
        // is checked again; with an empty playlist the call does nothing and the bar keeps its
        // current visibility.
        if(MusicPlayer.getInstance(App.AppContext).getPlayList().size()>0) {
            musicBarLayout.setVisibility(View.VISIBLE);
            titleText.setText(MusicPlayer.getInstance(App.AppContext).getCurrentAudio().getName());
            updateProgress();
            updatePlayButton();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; without it the default bus would keep a reference
        // to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Codes not listed leave the bar untouched, but every event, handled or not, is still passed
     * to onEventComming afterwards.
     */
    @Subscribe
    public void OnEventThread(EventMessage eventMessage){
        // 按事件编号刷新音乐条
        switch (eventMessage.getCode()){
            case 900005:
                refreshMusicBar();
                break;
            case 900007:
                updateProgress();
                break;
            case 900011:
            case 900012:
                updatePlayButton();
                break;
            case 900013:
                showLoading();
                break;
            case 900014:
                hideLoading();
                break;
            case 900015:
                refreshMusicBar();
                break;
        }
        onEventComming(eventMessage);
    }

    /**
     * 子类继承的触发方法
     */
    protected void onEventComming(EventMessage eventMessage){

    }

    private void updateProgress(){
        // Progress is scaled from the player position to the bar's range. For example, position
        // 30000, duration 120000 and a bar max of 100 give 30000 * 100 / 120000 = 25. A duration
        // of 0 or less leaves the bar as it is.
        int currentPosition = MusicPlayer.getInstance(App.AppContext).getCurrentPosition();
        int max = MusicPlayer.getInstance(App.AppContext).getDuration();
        if(max > 0){
            if (currentPosition != max){
                progressBar.setProgress(currentPosition * progressBar.getMax() / max);
            }else{
                if(currentPosition != 0){
                    progressBar.setProgress(100);
                }else{
                    progressBar.setProgress(0);
                }
            }
        }
    }

    private void updatePlayButton(){
        // Exactly one of the two buttons is visible: play while paused, pause otherwise.
        if(MusicPlayer.getInstance(App.AppContext).isPaused()){
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }else{
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
