package com.velnelor.zhongkao.material;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.album.MaterialListActivity;

import org.robolectric.shadows.ShadowDialog;

/** Gets a test to a material's files and taps them as a user does. */
final class Materials {

    private Materials() {
    }

    /** Discover tab → the section's full list → its first material. */
    static MaterialDetailActivity open(MainActivity main, String section) {
        ListView sections = main.findViewById(R.id.lvDiscoverIndex);
        Screens.until(() -> {
            boolean shown = row(sections, R.id.txtDiscoverItemTitle, section) != null;
            if (!shown) {
                sections.setSelection(sections.getCount() - 1);
            }
            return shown;
        });
        row(sections, R.id.txtDiscoverItemTitle, section).findViewById(R.id.layDiscoverItemMore).performClick();
        MaterialListActivity list = Screens.awaitNext(MaterialListActivity.class);
        ListView materials = list.findViewById(R.id.lvAlbumList);
        Screens.until(() -> materials.getChildCount() > 0);
        materials.performItemClick(materials.getChildAt(0), 0, 0);
        MaterialDetailActivity detail = Screens.awaitNext(MaterialDetailActivity.class);
        ListView files = detail.findViewById(R.id.lvMaterialList);
        Screens.until(() -> files.getChildCount() > 1);
        return detail;
    }

    /** The row of the list whose text view shows the title, or null. */
    static View row(ListView list, int titleId, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(titleId);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger on the view and off again, which the file rows listen for. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Taps the material file row with the name. */
    static void tapFile(MaterialDetailActivity detail, String name) {
        ListView files = detail.findViewById(R.id.lvMaterialList);
        touch(row(files, R.id.txtMaterialItem, name).findViewById(R.id.layMaterialItem));
    }

    /** The text the row of the file shows, e.g. "数学真题\n下载\n". */
    static String fileRow(MaterialDetailActivity detail, String name) {
        Screens.idle(java.time.Duration.ofMillis(50));
        ListView files = detail.findViewById(R.id.lvMaterialList);
        View row = row(files, R.id.txtMaterialItem, name);
        StringBuilder out = new StringBuilder();
        collect(row, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Chooses the phone's own storage in the storage dialog that the first download opens. */
    static void pickInternalStorage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layInternalStorage).performClick();
    }
}
