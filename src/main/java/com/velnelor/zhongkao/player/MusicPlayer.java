/*
 * Keeps one process-wide client for the remote play service, and the first getInstance binds to
 * that service. Commands go through send, which queues them while unbound and flushes them in
 * order once the connection arrives, so a play issued at startup is not lost. The playlist and
 * current index live only here; the service learns of an audio only through command 1000. Replies
 * reach ReplyHandler on the main thread, which updates the paused, position, duration and buffer
 * fields that the getters return.
 */
package com.velnelor.zhongkao.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器客户端：绑定MusicPlayRemoteService，保存播放列表和播放状态，
 * 用命令1000-1006控制服务，把服务回传的101-113转成界面的事件：
 * 900005 当前音频改变，900007 进度/缓冲，900011 开始播放，900012 暂停，
 * 900013 开始加载，900014 加载结束，900015 播放停止。
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";
    private static MusicPlayer instance;

    private Context context;
    private Messenger serviceMessenger;
    /**
     * Set as replyTo on every outgoing message so the service knows where to send its 101-113
     * replies.
     */
    private Messenger replyMessenger = new Messenger(new ReplyHandler());
    // 绑定完成前的命令
    private List<Message> pendingCommands = new ArrayList<>();

    private List<AudioModel> playList = new ArrayList<>();
    /**
     * -1 means no current audio; getCurrentAudio then returns null.
     */
    private int currentIndex = -1;
    // 最后一次交给服务的音频
    private AudioModel loadedAudio;
    private boolean paused = true;
    private int currentPosition = 0;
    private int duration = 0;
    private int bufferPosition = 0;

    private MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
        this.context.bindService(new Intent(this.context, MusicPlayRemoteService.class),
                connection, Context.BIND_AUTO_CREATE);
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            // Queued commands are sent in the order they were issued, e.g. 1000 before 1001 from
            // play(int).
            for (Message msg : pendingCommands) {
                send(msg);
            }
            pendingCommands.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 服务进程退出：重连后需要重新交给服务当前音频
            serviceMessenger = null;
            // Clearing loadedAudio makes the next play() resend the audio with 1000 instead of
            // only resuming with 1002.
            loadedAudio = null;
            paused = true;
            currentPosition = 0;
            duration = 0;
            bufferPosition = 0;
            EventBus.post(900012);
            EventBus.post(900015);
        }
    };

    private void send(Message msg) {
        msg.replyTo = replyMessenger;
        if (serviceMessenger == null) {
            pendingCommands.add(msg);
            return;
        }
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void sendCommand(int what) {
        send(Message.obtain(null, what));
    }

    /**
     * 播放列表中的第index个
     */
    public void play(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        currentIndex = index;
        AudioModel audio = playList.get(index);
        // Command 1000 carries the audio itself in the Bundle under "audiomodel"; 1001 follows to
        // start it.
        Message msg = Message.obtain(null, 1000);
        Bundle data = new Bundle();
        data.putSerializable("audiomodel", audio);
        msg.setData(data);
        send(msg);
        loadedAudio = audio;
        sendCommand(1001);
        // 播放记录（播放记录页读它）
        PlayHistoryStore.record(context, AppPrefs.getInstance().get("clientid", 0), audio);
        EventBus.post(900005);
    }

    /**
     * 继续播放当前音频；当前音频还没交给服务时从头播放
     */
    public void play() {
        AudioModel current = getCurrentAudio();
        if (current == null) {
            return;
        }
        // Compared by AudioModel.equals: a different or never-loaded audio restarts from the
        // beginning through play(int), the same one resumes with 1002.
        if (loadedAudio == null || !current.equals(loadedAudio)) {
            play(currentIndex);
        } else {
            sendCommand(1002);
        }
    }

    public void pause() {
        sendCommand(1003);
    }

    public void next() {
        if (playList.isEmpty()) {
            return;
        }
        // Wraps around: with 3 audios, index 2 goes to 0.
        play((currentIndex + 1) % playList.size());
    }

    public void previous() {
        if (playList.isEmpty()) {
            return;
        }
        // Adding size before the modulo keeps the result non-negative: with 3 audios, index 0
        // gives (0-1+3)%3 = 2.
        play((currentIndex - 1 + playList.size()) % playList.size());
    }

    /**
     * percent: 0-100
     */
    public void seekTo(int percent) {
        // The percent rides in arg1; arg2 is unused and sent as 0.
        send(Message.obtain(null, 1004, percent, 0));
    }

    public boolean isPlaying() {
        return !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public AudioModel getCurrentAudio() {
        if (currentIndex < 0 || currentIndex >= playList.size()) {
            return null;
        }
        return playList.get(currentIndex);
    }

    /**
     * 毫秒
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 缓冲百分比
     */
    public int getBufferPosition() {
        return bufferPosition;
    }

    public List<AudioModel> getPlayList() {
        // The live list, not a copy: changing it shifts what currentIndex points to.
        return playList;
    }

    /**
     * 替换播放列表，当前音频在新列表中时保持不变，否则指向第一个
     */
    public void setPlaylist(List<AudioModel> audios) {
        AudioModel current = getCurrentAudio();
        // A copy, so later changes to the caller's list do not reach the player.
        playList = new ArrayList<>(audios);
        if (playList.isEmpty()) {
            currentIndex = -1;
        } else {
            // Lookup by equals: if the current audio is B and the new list is [A, B], the index
            // becomes 1; if B is gone it falls back to 0. Nothing is sent to the service here.
            currentIndex = current == null ? -1 : playList.indexOf(current);
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        EventBus.post(900005);
    }

    /**
     * 加入播放列表，已在列表中则不重复加入；返回它在列表中的位置
     */
    public int addAudio(AudioModel audio) {
        int index = playList.indexOf(audio);
        if (index < 0) {
            // A newly added audio becomes current only when there was none; nothing is played or
            // posted.
            playList.add(audio);
            index = playList.size() - 1;
            if (currentIndex < 0) {
                currentIndex = index;
            }
        }
        return index;
    }

    /**
     * 处理服务的回传
     */
    class ReplyHandler extends Handler {
        ReplyHandler() {
            // Bound to the main looper, so replies update the state and post events on the main
            // thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始切换音源
                case 101:
                    // Resets the state without posting an event.
                    paused = true;
                    currentPosition = 0;
                    duration = 0;
                    bufferPosition = 0;
                    break;
                // 加载中
                case 102:
                    EventBus.post(900013);
                    break;
                // 加载结束
                case 103:
                    EventBus.post(900014);
                    break;
                // 进度
                case 104:
                    // arg1 is the position and arg2 the duration, both in milliseconds as
                    // getCurrentPosition documents.
                    currentPosition = msg.arg1;
                    duration = msg.arg2;
                    EventBus.post(900007);
                    break;
                // 缓冲
                case 105:
                    bufferPosition = msg.arg1;
                    EventBus.post(900007);
                    break;
                // 播放状态：0播放，1暂停
                case 106:
                    // Any arg1 other than 1 counts as playing.
                    paused = msg.arg1 == 1;
                    EventBus.post(paused ? 900012 : 900011);
                    break;
                // 停止
                case 107:
                    paused = true;
                    EventBus.post(900015);
                    break;
                case 109:
                    // The service asks for the next or previous track; the choice is made here
                    // because only this side holds the playlist.
                    next();
                    break;
                case 110:
                    previous();
                    break;
                case 111:
                    Log.d(TAG, "play " + msg.getData().getString("type"));
                    break;
                // 播放完成
                case 112:
                    paused = true;
                    // Completion only posts the pause event, not 900015, and leaves the position
                    // as last reported.
                    EventBus.post(900012);
                    break;
                case 113:
                    Log.d(TAG, "error " + msg.getData().getString("error"));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
