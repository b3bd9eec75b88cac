package com.velnelor.zhongkao.gen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.player.MusicPlayRemoteService;
import com.velnelor.zhongkao.player.MusicPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Starts gen-2 screens as the host does, by an Intent, after the user logged in through the program. */
public final class Gen2 {

    /** The seeded user's id. */
    public static final int UID = 1001;

    private static MusicPlayRemoteService service;
    private static Intent bound;

    private Gen2() {
    }

    /** Logs in, then starts the screen from an Intent with the extras given as key, value, key, value... */
    public static <T extends Activity> T open(Class<T> type, Object... extras) {
        Session.logIn();
        return show(type, extras);
    }

    public static <T extends Activity> T show(Class<T> type, Object... extras) {
        return Screens.show(type, intent(type, extras));
    }

    /** As open, for a test that leaves the screen and comes back to it (pause, resume). */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Object... extras) {
        Session.logIn();
        return Robolectric.buildActivity(type, intent(type, extras)).setup();
    }

    private static Intent intent(Class<?> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) value);
            } else {
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        return intent;
    }

    /** The Intent of the screen the app started last; it must be of the type. */
    public static Intent started(Class<? extends Activity> type) {
        Intent intent = Screens.nextIntent();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The device's part: a bindService for the player service reaches the service, which runs
     * (on a device in its own process, which starts afresh: its static state as declared) and
     * hands back its Messenger's binder.
     */
    public static MusicPlayRemoteService bindPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Field paused = MusicPlayRemoteService.class.getDeclaredField("paused");
            paused.setAccessible(true);
            paused.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        bound = new Intent(app, MusicPlayRemoteService.class);
        service = Robolectric.buildService(MusicPlayRemoteService.class, bound).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayRemoteService.class), service.onBind(bound));
        return service;
    }

    /** As the device does when the app's process ends: the service's client goes away. */
    public static void unbindPlayer() {
        if (service != null) {
            service.onUnbind(bound);
            service = null;
        }
    }

    public static MusicPlayer player() {
        return MusicPlayer.getInstance(App.AppContext);
    }
}
