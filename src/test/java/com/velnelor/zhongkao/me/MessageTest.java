/*
 * Tests for the message box. openMessages logs in, waits for the main screen's unread marker, and
 * opens the message queue. category finds a queue row by the first line of its text. tapNotice
 * combines these to open the system notice list and tap one notice's text. The tests check the
 * grouping into two categories, the read marks sent to the stub, the page a notice opens, and that
 * a recycled queue row binds the avatar of its new item.
 */
package com.velnelor.zhongkao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.WebviewActivity;
import com.velnelor.zhongkao.activity.me.MessageDetailActivity;
import com.velnelor.zhongkao.activity.me.MessageQueueActivity;
import com.velnelor.zhongkao.model.respBean.MessageQueueBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import apistub.ApiServer;
import apistub.MessageRoutes;

@RunWith(AppTestRunner.class)
public class MessageTest {

    /** Login, wait for the messages to be stored, open the message box. */
    public static MessageQueueActivity openMessages() {
        MainActivity main = Session.logIn();
        Screens.until(() -> main.findViewById(R.id.imgMainMessageUnRead).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.layMessage).performClick();
        return Screens.awaitNext(MessageQueueActivity.class);
    }

    /** The position of the category row whose title is given. */
    private static int category(ListView rows, String title) {
        for (int i = 0; ; i++) {
            // Matching the title plus a newline compares only the row's first text line, so a
            // title that merely begins another line doesn't match.
            if (Ui.text(Ui.row(rows, i)).startsWith(title + "\n")) {
                return i;
            }
        }
    }

    /** Opens the notices and taps the notice at the position, newest first. */
    public static void tapNotice(int position) {
        ListView rows = (ListView) openMessages().findViewById(R.id.lvMessageQueue);
        // The row's position is looked up by title rather than fixed, so the test doesn't depend
        // on the order of the two categories.
        Ui.tapRow(rows, category(rows, "系统通知"));
        MessageDetailActivity detail = Screens.next(MessageDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.lvMessageDetail);
        // Position 0 is the newest notice, because the detail list runs newest first.
        Ui.row(list, position).findViewById(R.id.tvMessageDetailText).performClick();
    }

    @Test
    public void messagesByCategoryReadOneAndFollowItsAction() {
        MessageQueueActivity queue = openMessages();
        ListView rows = (ListView) queue.findViewById(R.id.lvMessageQueue);
        // The queue has one row per category, two here, each showing its latest message and date.
        assertEquals(2, rows.getCount());
        assertTrue(Ui.text(Ui.row(rows, category(rows, "系统通知"))).contains("读书月，集书签换好礼\n01月09日"));
        assertTrue(Ui.text(Ui.row(rows, category(rows, "互动区"))).contains("小红回复了你的帖子\n01月06日"));

        Ui.tapRow(rows, category(rows, "系统通知"));
        MessageDetailActivity detail = Screens.next(MessageDetailActivity.class);
        // The test polls the stub until notices 5 and 1 of user 1001 are marked read, as a result
        // of opening the notice list.
        Screens.until(() -> MessageRoutes.isRead(1001, 5) && MessageRoutes.isRead(1001, 1));
        ListView list = (ListView) detail.findViewById(R.id.lvMessageDetail);
        assertEquals(4, list.getCount());
        // Row 3 is the last of the four and so the oldest notice. It carries both the welcome text
        // and its link label.
        assertTrue(Ui.text(Ui.row(list, 3)).contains("欢迎来到示例学堂"));
        assertTrue(Ui.text(Ui.row(list, 3)).contains("赶紧去看看>>"));

        Ui.row(list, 3).findViewById(R.id.tvMessageDetailText).performClick();
        WebviewActivity web = Screens.next(WebviewActivity.class);
        WebView page = (WebView) web.findViewById(R.id.webview);
        // Tapping that text loads notice id 1 from the stub in a web view, which ties row 3 to
        // notice 1.
        assertEquals(ApiServer.store().baseUrl() + "web/notice?id=1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void recycledQueueRowShowsItsOwnAvatar() {
        ListView rows = (ListView) openMessages().findViewById(R.id.lvMessageQueue);
        // The row built for position 0 is passed back as the convert view for position 1, as a
        // scrolling list reuses rows. The avatar the loader then requests for it must be item 1's,
        // with the size suffix "_40x40".
        View row = rows.getAdapter().getView(0, null, rows);
        rows.getAdapter().getView(1, row, rows);
        assertEquals(((MessageQueueBean) rows.getAdapter().getItem(1)).getAvatar() + "_40x40",
                ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.imgMessageAvatar)));
    }
}
