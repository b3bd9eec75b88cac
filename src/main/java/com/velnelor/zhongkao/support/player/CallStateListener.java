/*
 * Pauses the shared player when a call rings or is answered, and resumes it when the phone returns
 * to idle, but only if this listener was the one that paused it.
 */
package com.velnelor.zhongkao.support.player;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.velnelor.zhongkao.App;

public class CallStateListener extends PhoneStateListener {
    /**
     * Set only when a ringing or off-hook state finds the player running, and cleared after
     * resuming, so a later idle state does nothing.
     */
    private Boolean wasPlayingBeforeCall = false;
    private MusicPlayer player = MusicPlayer.getInstance();
    private Context appContext = App.appContext;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch(state){
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK://通话
            {
                if( !player.isPaused()){
                    wasPlayingBeforeCall = true;
                    player.pause(appContext);
                }
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: //空闲
            {
                if( player.getCurrentTrack() != null && wasPlayingBeforeCall ){
                    player.resume(appContext);
                    wasPlayingBeforeCall = false;
                }
            }
        }
    }
}
