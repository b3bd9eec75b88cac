/*
 * Drives the search screen from a logged-in main screen and checks what its expandable result list
 * shows. The `shown` helper flattens every group header and its children into one "title: child
 * child | " string. Each test can then compare the whole list in one assertion, once
 * `Screens.until` has waited for the load. The `click` helper turns a group and child pair into
 * the flat row index that `performItemClick` needs. The `open` helper must get the main screen,
 * because it taps that screen's search area and takes the next started activity.
 */
package com.velnelor.zhongkao.main;

import static com.velnelor.zhongkao.main.MainScreenTest.started;
import static com.velnelor.zhongkao.main.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.main.SearchActivity;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.AudioModel;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SearchTest {

    @Test
    public void searchesByKeywordAndKeepsTheHistoryBetweenVisits() {
        MainActivity main = Session.logIn();
        SearchActivity search = open(main);
        Screens.until(() -> shown(search).equals("热门搜索: 英语听力 函数 古诗文 | "));
        search(search, "英语");
        Screens.until(() -> shown(search).equals("相关音频: 英语听力 问路 英语听力 购物 | 相关专辑: 英语听力训练 | "));

        search.findViewById(R.id.btnSearchBack).performClick();
        // The back button finishes the activity rather than leaving it on the stack, which is why
        // a new instance is opened for the second visit.
        assertTrue(search.isFinishing());
        SearchActivity again = open(main);
        Screens.until(() -> shown(again).startsWith("最近搜索: 英语 清除搜索记录 | 热门搜索:"));
    }

    @Test
    public void playsAnAudioResultAndOpensAnAlbumResult() {
        SearchActivity search = open(Session.logIn());
        search(search, "春晓");
        Screens.until(() -> shown(search).equals("相关音频: 春晓 | "));
        // Group 0, child 0 is the only audio row here, so the click must start the player with a
        // "search" referrer and that audio's file.
        click(search, 0, 0);
        Intent play = started(PlayActivity.class);
        assertEquals("search", play.getStringExtra("refer"));
        AudioModel audio = (AudioModel) play.getSerializableExtra("audio");
        assertTrue(audio.getUrl().endsWith("files/audio/a402.wav"));

        // A second search on the same screen replaces the audio group with the album group, so the
        // same group 0, child 0 now points at the album.
        search(search, "古诗文");
        Screens.until(() -> shown(search).equals("相关专辑: 古诗文背诵 | "));
        click(search, 0, 0);
        assertEquals(4, ((AlbumModel) started(AlbumActivity.class).getSerializableExtra("album")).getId());
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        SearchActivity search = open(Session.logIn());
        Screens.until(() -> shown(search).startsWith("热门搜索"));
        // The search button is tapped with the edit box untouched, so no query may start: the
        // progress bar stays gone and the hot-search list is unchanged.
        search.findViewById(R.id.btnSearchText).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.loadingProgressBar).getVisibility());
        assertEquals("热门搜索: 英语听力 函数 古诗文 | ", shown(search));
    }

    private static SearchActivity open(MainActivity main) {
        main.findViewById(R.id.layMainSearch).performClick();
        return Screens.next(SearchActivity.class);
    }

    private static void search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.edtSearchText)).setText(keyword);
        search.findViewById(R.id.btnSearchText).performClick();
    }

    /** The sections as the list shows them: "title: child child | ". */
    private static String shown(SearchActivity search) {
        ExpandableListView list = (ExpandableListView) search.findViewById(R.id.listSearchData);
        // An adapter with no groups gives an empty string, which no expected value equals, so
        // `Screens.until` keeps waiting while the list is still empty.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // No view is passed for reuse, so the adapter builds a fresh row for each header and
            // child, and `text` reads it; a group with children a and b gives "title: a b | ".
            out.append(text(adapter.getGroupView(g, true, null, list))).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                out.append(' ').append(text(adapter.getChildView(g, c, false, null, list)));
            }
            out.append(" | ");
        }
        return out.toString();
    }

    private static void click(SearchActivity search, int group, int child) {
        ExpandableListView list = (ExpandableListView) search.findViewById(R.id.listSearchData);
        // The packed group and child position is mapped to a row index that counts the headers and
        // open children above it; child 0 of an expanded group 0 maps to 1, since the header is
        // row 0.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }
}
