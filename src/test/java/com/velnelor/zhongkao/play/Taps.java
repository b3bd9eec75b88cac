package com.velnelor.zhongkao.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.service.MusicPlayService;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Taps what the user sees by its words, in screens, list rows and dialogs; what the device plays. */
public final class Taps {

    private Taps() {
    }

    public static void tap(Activity activity, String words) {
        tap(activity.getWindow().getDecorView(), words);
    }

    /** Taps the words in the list row that shows rowWords, e.g. its "更多". */
    public static void tapInRow(Activity activity, String rowWords, String words) {
        tap(row(activity.getWindow().getDecorView(), rowWords), words);
    }

    public static void tapInDialog(String words) {
        tap(shownDialog().getWindow().getDecorView(), words);
    }

    public static String dialogText() {
        return Screens.text(shownDialog());
    }

    /** The dialog on top, once drawn (the user looks at it a moment). */
    public static Dialog shownDialog() {
        Screens.idle(Duration.ofMillis(50));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the list row, or the nearest clickable view, that holds the words. */
    public static void tap(View root, String words) {
        View view = find(root, words);
        assertNotNull("nothing shows \"" + words + "\"", view);
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable()) {
                view.performClick();
                return;
            }
        }
        fail("\"" + words + "\" can't be tapped");
    }

    /** The row of a list (a child of an AdapterView) that shows the words. */
    public static View row(View root, String words) {
        View row = find(root, words);
        assertNotNull("no row shows \"" + words + "\"", row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The shown text view with exactly these words, or null. */
    public static View find(View view, String words) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's media player, held by the running MusicPlayService; null when none runs. */
    public static MediaPlayer player() {
        return (MediaPlayer) serviceField("mediaPlayer");
    }

    /** Once the services that the app started have run a moment, the media player plays the file. */
    public static void assertPlaying(String file) {
        Screens.runServices();
        Screens.idle(Duration.ofMillis(300));
        assertEquals(file + " playing", playing());
    }

    /** The file that the media player has ("" when none), and whether it plays. */
    public static String playing() {
        String url = String.valueOf(serviceField("musicUrl"));
        return player() == null ? "" : url.substring(url.lastIndexOf('/') + 1) + (player().isPlaying() ? " playing" : " stopped");
    }

    private static Object serviceField(String name) {
        MusicPlayService service = Screens.service(MusicPlayService.class);
        try {
            Field field = MusicPlayService.class.getDeclaredField(name);
            field.setAccessible(true);
            return service == null ? null : field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
