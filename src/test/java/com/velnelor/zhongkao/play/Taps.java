package com.velnelor.zhongkao.play;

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

/** Taps on what the user sees by its words, in screens, list rows and dialogs. */
public final class Taps {

    private Taps() {
    }

    /** Taps the words on the screen: the list row, or the nearest clickable view, that holds them. */
    public static void tap(Activity activity, String words) {
        tap(activity.getWindow().getDecorView(), words);
    }

    /** Taps the words in the list row that shows rowWords, e.g. its "更多". */
    public static void tapInRow(Activity activity, String rowWords, String words) {
        View row = find(activity.getWindow().getDecorView(), rowWords);
        assertNotNull("no row shows \"" + rowWords + "\"", row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        tap(row, words);
    }

    /** Taps the view with the id in the dialog's list row that shows rowWords. */
    public static void tapInDialogRow(String rowWords, int id) {
        View row = find(shownDialog().getWindow().getDecorView(), rowWords);
        assertNotNull("no row shows \"" + rowWords + "\"", row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
    }

    /** Taps the words in the dialog on top. */
    public static void tapInDialog(String words) {
        Dialog dialog = shownDialog();
        assertNotNull("no dialog", dialog);
        tap(dialog.getWindow().getDecorView(), words);
    }

    public static String dialogText() {
        Dialog dialog = shownDialog();
        return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
    }

    /** The dialog on top, once drawn (the user looks at it a moment). */
    public static Dialog shownDialog() {
        Screens.idle(Duration.ofMillis(50));
        return ShadowDialog.getLatestDialog();
    }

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

    /** The shown text view with exactly these words, or null. */
    public static View find(View view, String words) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The device's media player: the one the running MusicPlayService holds, or null. */
    public static MediaPlayer player() {
        return (MediaPlayer) serviceField("mediaPlayer");
    }

    /** What the device's media player has (its file, "" when none), and whether it plays. */
    public static String playing() {
        MediaPlayer player = player();
        String url = String.valueOf(serviceField("musicUrl"));
        return player == null ? "" : url.substring(url.lastIndexOf('/') + 1) + (player.isPlaying() ? " playing" : " stopped");
    }

    private static Object serviceField(String name) {
        MusicPlayService service = Screens.service(MusicPlayService.class);
        if (service == null) {
            return null;
        }
        try {
            Field field = MusicPlayService.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
