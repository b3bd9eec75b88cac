/*
 * Checks the discover tab of the main screen. discover logs in and waits until the section list
 * has arrived, and row finds a section's laid-out row by title. The tests read the section order,
 * tap shortcuts and grid items, and check the extras of the activity each one opens, using
 * MainScreenTest's started. The last test adds sections on the stub, refreshes by pausing and
 * resuming, and checks the header dots.
 */
package com.velnelor.zhongkao.main;

import static com.velnelor.zhongkao.main.MainScreenTest.started;
import static com.velnelor.zhongkao.main.MainScreenTest.tap;
import static com.velnelor.zhongkao.main.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.album.AlbumListActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.album.MaterialListActivity;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.MaterialsModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import apistub.DiscoverRoutes;

@RunWith(AppTestRunner.class)
public class DiscoverTest {

    @Test
    public void sectionsInRankOrderAndShortcutsInTheirOrder() {
        MainActivity main = discover();
        ListView list = (ListView) main.findViewById(R.id.lvDiscoverIndex);
        StringBuilder titles = new StringBuilder();
        // The loop starts at 1 and leaves out adapter item 0, which the expected titles do not
        // include.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            titles.append(text(list.getAdapter().getView(i, null, list), R.id.txtDiscoverItemTitle)).append(' ');
        }
        assertEquals("名师精讲 中考真题 英语听力 语文背诵 复习资料 ", titles.toString());
        ViewGroup shortcuts = (ViewGroup) main.findViewById(R.id.vpRoller);
        // The shortcut pager's first page holds four shortcuts and its second page holds one.
        assertEquals("英语听力 语文背诵 复习资料 中考真题", text(shortcuts.getChildAt(0)));
        assertEquals("名师精讲", text(shortcuts.getChildAt(1)));

        // At 0.6 of the pager width, the tap lands on 复习资料, which must open the material list with
        // type 402.
        tap(shortcuts, shortcuts.getWidth() * 0.6f);   // the third shortcut
        Intent intent = started(MaterialListActivity.class);
        assertEquals(402, intent.getIntExtra("type", 0));
        assertEquals("复习资料", intent.getStringExtra("title"));
    }

    @Test
    public void opensAnAlbumAMaterialAndASectionsList() {
        MainActivity main = discover();
        View albums = row(main, "名师精讲");
        GridView grid = (GridView) albums.findViewById(R.id.gvDiscoverItem);
        // Clicking grid position 1 opens the second album, whose id the stub gives as 2.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(2, ((AlbumModel) started(AlbumActivity.class).getSerializableExtra("album")).getId());

        albums.findViewById(R.id.layDiscoverItemMore).performClick();
        Intent intent = started(AlbumListActivity.class);
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals("名师精讲", intent.getStringExtra("title"));

        grid = (GridView) row(main, "中考真题").findViewById(R.id.gvDiscoverItem);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        intent = started(MaterialDetailActivity.class);
        assertEquals("2025中考真题汇编", ((MaterialsModel) intent.getSerializableExtra("material")).getName());
    }

    @Test
    public void headerDotsFollowThePagesAfterARefresh() {
        MainActivity main = discover();
        for (int i = 0; i < 4; i++) {
            // Four more sections are added on the stub. Pausing and resuming the main screen makes
            // it fetch them.
            DiscoverRoutes.addSection("新栏目" + i, 10 + i, 1, 1, 4);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The wait ends when the third dot shows, meaning the refreshed data has more header
        // pages.
        Screens.until(() -> main.findViewById(R.id.vpBannerDot2).isShown());

        ((ViewPager) main.findViewById(R.id.vpRoller)).setCurrentItem(2);
        // After moving to page 2, the third dot is drawn from dot_focused_new while the fourth
        // stays gone, so the dots match the page count.
        assertEquals(R.drawable.dot_focused_new,
                shadowOf(main.findViewById(R.id.vpBannerDot2).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.vpBannerDot3).getVisibility());
    }

    /** Logged in, with the discover sections arrived. */
    private static MainActivity discover() {
        MainActivity main = Session.logIn();
        ListView list = (ListView) main.findViewById(R.id.lvDiscoverIndex);
        // The check requires more than one adapter item and more than two laid-out children, so
        // that row can find rows among the children.
        Screens.until(() -> list.getAdapter().getCount() > 1 && list.getChildCount() > 2);
        return main;
    }

    /** The section's row as the list shows it. */
    private static View row(MainActivity main, String title) {
        ListView list = (ListView) main.findViewById(R.id.lvDiscoverIndex);
        // Only children already laid out are searched, from index 1. A section scrolled off screen
        // ends in the AssertionError.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.txtDiscoverItemTitle))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
