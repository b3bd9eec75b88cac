package com.velnelor.zhongkao.material;

import android.app.Activity;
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
import com.velnelor.zhongkao.play.Taps;

import org.robolectric.shadows.ShadowDialog;

import apistub.Catalog;

/** Gets a test to a material's files and taps them as a user does. */
final class Materials {

    private Materials() {
    }

    /** Discover tab → the section's full list → its first material, with its files listed. */
    static MaterialDetailActivity open(MainActivity main, String section) {
        ListView sections = main.findViewById(R.id.lvDiscoverIndex);
        Screens.until(() -> {
            boolean shown = sectionRow(sections, section) != null;
            if (!shown) {
                sections.setSelection(sections.getCount() - 1);
            }
            return shown;
        });
        sectionRow(sections, section).findViewById(R.id.layDiscoverItemMore).performClick();
        MaterialListActivity list = Screens.awaitNext(MaterialListActivity.class);
        ListView materials = list.findViewById(R.id.lvAlbumList);
        Screens.until(() -> materials.getChildCount() > 0);
        materials.performItemClick(materials.getChildAt(0), 0, 0);
        MaterialDetailActivity detail = Screens.awaitNext(MaterialDetailActivity.class);
        ListView files = detail.findViewById(R.id.lvMaterialList);
        Screens.until(() -> files.getChildCount() > 1);
        return detail;
    }

    private static View sectionRow(ListView sections, String title) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            TextView text = sections.getChildAt(i).findViewById(R.id.txtDiscoverItemTitle);
            if (text != null && title.contentEquals(text.getText())) {
                return sections.getChildAt(i);
            }
        }
        return null;
    }

    /** The user's paid "2025中考真题汇编", with the files downloaded to the phone's storage. */
    static MaterialDetailActivity download(MainActivity main, String... files) {
        Catalog.markMaterialPaid(1001, 1);
        MaterialDetailActivity detail = open(main, "中考真题");
        Screens.runServices();
        for (String file : files) {
            tapFile(detail, file);
            pickStorageIfAsked();
        }
        for (String file : files) {
            Screens.until(() -> Screens.text(detail).contains(file + "\n打开"));
        }
        return detail;
    }

    /** A finger on the file's row and off again, which the rows of files listen for. */
    static void tapFile(Activity screen, String name) {
        View row = (View) Taps.find(screen.getWindow().getDecorView(), name).getParent();
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The first download asks where to keep files: the phone's own storage. */
    static void pickStorageIfAsked() {
        View internal = ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.layInternalStorage);
        if (internal != null && ShadowDialog.getLatestDialog().isShowing()) {
            internal.performClick();
        }
    }
}
