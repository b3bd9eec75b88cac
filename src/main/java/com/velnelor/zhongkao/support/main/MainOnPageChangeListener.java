/*
 * Reacts to ViewPager page selection by showing the cursor layout and selected state of one tab
 * label and hiding the other two, with page 0 mapped to the forum tab, 1 to discover and 2 to me.
 * It keeps the previously selected page in a field so it can build a horizontal translate
 * animation from the old cursor offset to the new one. The offsets come once from the screen width
 * when the listener is constructed.
 */
package com.velnelor.zhongkao.support.main;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.MainActivity;

public class MainOnPageChangeListener implements ViewPager.OnPageChangeListener
{
    private MainActivity activity;

    /**
     * Page selected last time; it starts at 0, so the first selection is treated as leaving page
     * 0.
     */
    private int currentPage;
    /**
     * Half of one third of the screen width; a 1080-pixel-wide display gives 1080 / 3 / 2 = 180,
     * so cursorOffset2 = 360 and cursorOffset4 = 720.
     */
    private int cursorOffset;
    private int cursorOffset2;
    private int cursorOffset4;

    public MainOnPageChangeListener(MainActivity activity)
    {
        this.activity = activity;

        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the activity's default display, so the activity's window must be available when
        // this constructor runs.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        cursorOffset = (dm.widthPixels / 3) / 2;
        cursorOffset2 = cursorOffset * 2;
        cursorOffset4 = cursorOffset2 * 2;
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Views are looked up on every selection rather than cached, so they must exist in the
        // activity's current layout.
        RelativeLayout layMainMe = (RelativeLayout) activity.findViewById(R.id.layMainMeCursor);
        TextView txtMe = (TextView) activity.findViewById(R.id.txtMainMe);

        RelativeLayout layMainDiscover = (RelativeLayout) activity.findViewById(R.id.layMainDiscoverCursor);
        TextView txtDiscover = (TextView) activity.findViewById(R.id.txtMainDiscover);

        RelativeLayout layMainForum = (RelativeLayout) activity.findViewById(R.id.layMainForumCursor);
        TextView txtForum = (TextView) activity.findViewById(R.id.txtMainForum);

        // 滚动
        Animation animation = null;

        switch (position)
        {
            case 0:
                // Each case picks its start and end x offsets from the page being left; selecting
                // the page that is already current leaves the animation null.
                if (currentPage == 1)
                    animation = new TranslateAnimation(cursorOffset2, 0, 0, 0);
                else if (currentPage == 2) animation = new TranslateAnimation(cursorOffset4, 0, 0, 0);

                layMainForum.setVisibility(View.VISIBLE);
                txtForum.setSelected(true);

                layMainDiscover.setVisibility(View.INVISIBLE);
                txtDiscover.setSelected(false);

                layMainMe.setVisibility(View.INVISIBLE);
                txtMe.setSelected(false);

                break;

            case 1:
                if (currentPage == 0)
                    animation = new TranslateAnimation(cursorOffset, cursorOffset2, 0, 0);
                else if (currentPage == 2) animation = new TranslateAnimation(cursorOffset4, cursorOffset2, 0, 0);

                layMainMe.setVisibility(View.INVISIBLE);
                txtMe.setSelected(false);

                layMainDiscover.setVisibility(View.VISIBLE);
                txtDiscover.setSelected(true);

                layMainForum.setVisibility(View.INVISIBLE);
                txtForum.setSelected(false);

                break;

            case 2:
                if (currentPage == 0)
                    animation = new TranslateAnimation(cursorOffset, cursorOffset4, 0, 0);
                else if (currentPage == 1) animation = new TranslateAnimation(cursorOffset2, cursorOffset4, 0, 0);

                layMainMe.setVisibility(View.VISIBLE);
                txtMe.setSelected(true);

                layMainDiscover.setVisibility(View.INVISIBLE);
                txtDiscover.setSelected(false);

                layMainForum.setVisibility(View.INVISIBLE);
                txtForum.setSelected(false);

                break;
        }

        // 记录当前位置
        currentPage = position;

        // 滚动
        if (animation != null)
        {
            // Keeps the translated position after the 300 ms run instead of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(300);
        }
    }

}
