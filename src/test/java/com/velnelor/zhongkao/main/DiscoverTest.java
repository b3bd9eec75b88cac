package com.velnelor.zhongkao.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            titles.append(title(list.getAdapter().getView(i, null, list), R.id.txtDiscoverItemTitle)).append(' ');
        }
        assertEquals("名师精讲 中考真题 英语听力 语文背诵 复习资料 ", titles.toString());

        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.vpRoller)).getChildAt(0);
        assertEquals("英语听力", title(page, R.id.txtRoller1));
        assertEquals("名师精讲", title(((ViewGroup) ((ViewGroup) main.findViewById(R.id.vpRoller)).getChildAt(1)), R.id.txtRoller1));

        tapAt(main.findViewById(R.id.vpRoller), 0.6f);
        Intent intent = Screens.nextIntent();
        assertEquals(MaterialListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(402, intent.getIntExtra("type", 0));
        assertEquals("复习资料", intent.getStringExtra("title"));
    }

    @Test
    public void opensAnAlbumAMaterialAndASectionsList() {
        MainActivity main = discover();
        View albums = row(main, "名师精讲");
        GridView grid = (GridView) albums.findViewById(R.id.gvDiscoverItem);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent intent = Screens.nextIntent();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((AlbumModel) intent.getSerializableExtra("album")).getId());

        albums.findViewById(R.id.layDiscoverItemMore).performClick();
        intent = Screens.nextIntent();
        assertEquals(AlbumListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals("名师精讲", intent.getStringExtra("title"));

        grid = (GridView) row(main, "中考真题").findViewById(R.id.gvDiscoverItem);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        intent = Screens.nextIntent();
        assertEquals(MaterialDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2025中考真题汇编", ((MaterialsModel) intent.getSerializableExtra("material")).getName());
    }

    @Test
    public void headerDotsFollowThePagesAfterARefresh() {
        MainActivity main = discover();
        for (int i = 0; i < 4; i++) {
            DiscoverRoutes.addSection("新栏目" + i, 10 + i, 1, 1, 4);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Screens.until(() -> main.findViewById(R.id.vpBannerDot2).isShown());

        ((ViewPager) main.findViewById(R.id.vpRoller)).setCurrentItem(2);
        assertEquals(R.drawable.dot_focused_new,
                shadowOf(main.findViewById(R.id.vpBannerDot2).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.vpBannerDot3).getVisibility());
    }

    /** Logged in, with the discover sections arrived. */
    private static MainActivity discover() {
        MainActivity main = Session.logIn();
        ListView list = (ListView) main.findViewById(R.id.lvDiscoverIndex);
        Screens.until(() -> list.getAdapter().getCount() > 1 && list.getChildCount() > 2);
        return main;
    }

    /** The section's row as the list shows it. */
    private static View row(MainActivity main, String title) {
        ListView list = (ListView) main.findViewById(R.id.lvDiscoverIndex);
        for (int i = 1; i < list.getChildCount(); i++) {
            if (title.equals(title(list.getChildAt(i), R.id.txtDiscoverItemTitle))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String title(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap at the fraction of the view's width. */
    private static void tapAt(View view, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
    }
}
