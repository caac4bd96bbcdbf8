/*
 * Checks the headline and video tabs of MainActivity against the server's data. It covers the
 * category strip, a first page of ten rows with a banner in row 0 and an ad poster in only one
 * row, and switching category. It also covers load-more and back-to-top, pull to refresh and the
 * offline cache. Each test starts a fresh main screen through Steps and waits with Host.waitFor
 * wherever a reply must arrive.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.example.sunny.rtmedia.ui.activity.*;
import com.example.sunny.rtmedia.widget.*;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The headline tab and the video tab with their category pages. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineTest {
    @Test
    public void headlineShowsCategoryStripBannerAndInlineAd() {
        MainActivity main = main();
        ListView list = headline(main);
        ViewGroup strip = ((CategoryTabStrip) tabView(main, MainActivity.TAB_1).findViewById(R.id.categoryTabStrip)).getTabContainer();
        assertEquals(Arrays.asList("权威发布", "微壤塘", "信息公告", "壤塘人", "壤塘之声"), Host.texts(strip));
        // Row 0 holds the banner, so item indices add 1: 1 + 3 is the fourth item, whose poster is
        // shown, and 1 + 2 the third, whose poster is hidden.
        assertEquals(10, rows(list));
        CommonBanner banner = row(list, 0).findViewById(R.id.commonBanner);
        assertTrue(((ViewPager) banner.findViewById(R.id.pagerBanner)).getAdapter().getCount() >= 3);
        assertTrue(Host.texts(banner).contains("壤塘县召开2024年经济工作会议"));
        assertEquals(View.VISIBLE, row(list, 1 + 3).findViewById(R.id.llPosterImage).getVisibility());
        assertEquals(View.GONE, row(list, 1 + 2).findViewById(R.id.llPosterImage).getVisibility());
        tapRow(list, "图说壤塘：秋日的则曲河畔");
        next(ImagePagerActivity.class);

        click(strip.getChildAt(2));
        ListView notices = headline(main);
        // Unlike the first category, the notices list has no header views.
        assertEquals(0, notices.getHeaderViewsCount());
        tapRow(notices, "壤塘县公开招聘社区工作者公告");
        assertEquals(3002, next(ImageTextDetailActivity.class).getIntExtra("contentId", 0));
    }

    @Test
    public void loadMoreBackToTopAndPullToRefresh() {
        ListView list = headline(main());
        Button more = row(list, list.getAdapter().getCount() - 1).findViewById(R.id.btnMoreData);
        assertEquals("点击加载更多...", more.getText().toString());
        more.performClick();
        // The button is already disabled right after the click, before the reply arrives.
        assertFalse(more.isEnabled());
        Host.waitFor("page 2", () -> rows(list) > 10);
        // After page 2 no footer is left, so no further load is offered.
        assertEquals(0, list.getFooterViewsCount());
        View top = ((View) list.getParent().getParent()).findViewById(R.id.iconGoTop);
        assertEquals(View.VISIBLE, top.getVisibility());
        // Scrolling to the end makes the first visible position positive, which the back-to-top
        // tap must return to 0.
        list.setSelection(rows(list));
        Host.waitFor("the end of the list", () -> list.getFirstVisiblePosition() > 0);
        click(top);
        Host.waitFor("the top of the list", () -> list.getFirstVisiblePosition() == 0);

        RefreshLayout refresh = (RefreshLayout) list.getParent();
        // A synthetic drag: down at y 10, moves every 20 px from 30 to 610 stamped y ms after the
        // start, and up at 700 ms. The resulting 600 px pull must leave the layout refreshing.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
        assertTrue(refresh.isRefreshing());
        // On a device the spinner's settle animation ends by calling the listener; Robolectric ends it without that call.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The reload must clear refreshing and return exactly ten rows, with the footer restored.
        Host.waitFor("the refreshed first page", () -> !refresh.isRefreshing() && rows(list) == 10);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("the inline ad is back", View.VISIBLE, row(list, 1 + 3).findViewById(R.id.llPosterImage).getVisibility());
    }

    @Test
    public void offlineShowsTheCachedFirstPage() {
        headline(main());
        // The first main screen loads the first page online; the second is started with network
        // type -1 and must still show the category and article texts.
        network(-1);
        MainActivity main = main();
        headline(main);
        assertTrue(Host.texts(tabView(main, MainActivity.TAB_1)).containsAll(Arrays.asList("权威发布", "壤塘县召开2024年经济工作会议")));
    }

    @Test
    public void videoTabShowsCategoryStripAndVideoRows() {
        MainActivity main = main();
        click(main.findViewById(R.id.fl3));
        ListView list = list(main, MainActivity.TAB_3, R.id.pagerVideo);
        TitleBarViewStair3 title = tabView(main, MainActivity.TAB_3).findViewById(R.id.viewTitleStair3);
        assertEquals(Arrays.asList("视频", "直播", "电台", "音乐", "书香壤塘"), Host.texts(title.getTabs().getTabContainer()));
        // Every video row's play count line must carry the label prefix.
        for (int i = 0; i < rows(list); i++) {
            assertTrue(text(row(list, i), R.id.tvItemPlayCounts).startsWith("播放次数 | "));
        }
        tapRow(list, "航拍壤塘：高原上的秋色");
        assertEquals(6001, next(VideoDetailActivity.class).getIntExtra("contentId", 0));
    }
}
