/*
 * Keeps the player in a service running in the foreground with an empty notification under id -1,
 * and calls MusicPlayer.init on every start command. On API 18 and above it first starts
 * GrayInnerService, which enters the foreground under the same id, leaves it again removing the
 * notification, and stops itself.
 */
package com.velnelor.zhongkao.player;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class MusicPlayLocalService extends Service {
    public static class GrayInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(-1, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(-1, new Notification());
        } else {
            startService(new Intent(this, GrayInnerService.class));
            startForeground(-1, new Notification());
        }

        MusicPlayer.init(this);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

}
