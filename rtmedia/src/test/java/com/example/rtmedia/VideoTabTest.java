/*
 * Tests the video tab page by page. page() selects category tab 0 to 4 of the view from
 * videoTab(), and each test waits for that page's list or grids to fill from the server before
 * reading row texts or tapping rows. A tap is judged by the intent it starts, its target class and
 * its contentId or catId extra, without building the detail screen. The book test also hosts a
 * BookFragment by hand in the activity's fragment container, reusing the book page's arguments.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.count;
import static com.example.rtmedia.Steps.list;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.page;
import static com.example.rtmedia.Steps.pull;
import static com.example.rtmedia.Steps.rowTexts;
import static com.example.rtmedia.Steps.tab;
import static com.example.rtmedia.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.NewsActivity;
import com.example.rtmedia.activity.VideoPlayActivity;
import com.example.rtmedia.fragment.videofragment.BookFragment;
import com.example.testhost.Host;
import com.stx.xhb.androidx.XBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The video tab with its lists and its radio, music and book pages (its search bar and scan
 * button are tested with the home tab's in SearchTest and ScanTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private static View videoTab(MainActivity main) {
        return tab(main, R.id.navigation_notifications, MainActivity.TAB_3);
    }

    @Test
    public void videoTabShowsCategoryTabsAndVideoAndLiveRowsOpenTheirDetail() {
        MainActivity main = main();
        View video = videoTab(main);
        // list() returns once the first page's list shows at least one row.
        ListView videos = list(page(video, 0), R.id.list);
        assertTrue(Host.texts(video).containsAll(Arrays.asList("视频", "直播", "电台", "音乐", "书香壤塘")));
        assertTrue(rowTexts(videos).get(0).contains("航拍壤塘：高原上的秋色"));
        Intent detail = tapRow(videos, 0);
        assertEquals(VideoPlayActivity.class.getName(), detail.getComponent().getClassName());
        // The first video row carries its content id in the contentId extra.
        assertEquals(6001, detail.getIntExtra("contentId", 0));

        ListView live = (ListView) page(video, 1).getView().findViewById(R.id.list);
        // At least four rows are needed for all four live-status labels to appear.
        Host.waitFor("the live list", () -> count(live) >= 4);
        String labels = rowTexts(live).toString();
        for (String s : new String[]{"正在直播", "直播回放", "直播结束", "未开播"}) {
            assertTrue(labels, labels.contains(s));
        }
        // Live rows pass their category in catId, checked on the first row.
        assertEquals(94, tapRow(live, 0).getIntExtra("catId", 0));
    }

    @Test
    public void videoListLoadsMoreUntilShortPageAndRefreshStartsOver() {
        Fragment items = page(videoTab(main()), 0);
        ListView list = list(items, R.id.list);
        // The first page holds exactly 10 rows.
        Host.waitFor("the first page", () -> count(list) == 10);
        // The load-more button sits in the list's footer, which findViewById on the list reaches.
        Button more = list.findViewById(R.id.btnMoreData);
        assertEquals("点击加载更多...", more.getText().toString());
        click(more);
        // The button is already disabled when the tap returns, while the next page is still
        // loading.
        assertFalse(more.isEnabled());
        // The footer goes away once a page shorter than 10 arrives, which marks the end of the
        // data.
        Host.waitFor("the short second page", () -> list.getFooterViewsCount() == 0);
        // Between 11 and 19 rows means the second page added 1 to 9 rows.
        assertTrue(count(list) > 10 && count(list) < 20);

        SwipeRefreshLayout refresh = items.getView().findViewById(R.id.refresh_video);
        // pull() ends by calling the refresh listener itself, and the wait below holds until the
        // reload completes.
        pull(refresh);
        Host.waitFor("the refresh", () -> !refresh.isRefreshing());
        // A refresh starts over: only the first page of 10 rows, with the load-more footer back.
        assertEquals(10, count(list));
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void radioPageSplitsLiveAndAudioGridsAndCellOpensDetail() {
        Fragment radio = page(videoTab(main()), 2);
        GridView live = radio.getView().findViewById(R.id.live_grid);
        GridView audio = radio.getView().findViewById(R.id.audio_grid);
        // Both grids are filled together, so the checks wait for both adapters.
        Host.waitFor("the two grids", () -> live.getAdapter() != null && audio.getAdapter() != null);
        String lives = rowTexts(live).toString(), audios = rowTexts(audio).toString();
        // Each grid holds only its own kind of item, so one title is looked for in each grid and
        // ruled out of the other.
        assertTrue(lives.contains("壤塘人民广播电台") && !lives.contains("藏语新闻联播（音频）"));
        assertTrue(audios.contains("藏语新闻联播（音频）") && !audios.contains("壤塘人民广播电台"));
        Intent detail = tapRow(audio, 0);
        assertEquals(VideoPlayActivity.class.getName(), detail.getComponent().getClassName());
        // Audio cells pass their category in catId.
        assertEquals(95, detail.getIntExtra("catId", 0));
    }

    @Test
    public void musicPageShowsBannerAndList() {
        ListView list = (ListView) page(videoTab(main()), 3).getView().findViewById(R.id.list);
        Host.waitFor("the music list", () -> count(list) >= 2);
        assertTrue(rowTexts(list).toString().contains("吉祥的壤塘"));

        XBanner banner = list.findViewById(R.id.banner);
        // The banner is found inside the list, and five child views are expected in it.
        assertEquals(5, banner.getChildCount());
        click(banner.getChildAt(0));
        // The toast counts images from 1, so the first image reads 第1.
        assertEquals("点击了第1图片", ShadowToast.getTextOfLatestToast());
        // Music rows pass their category in catId.
        assertEquals(96, tapRow(list, 0).getIntExtra("catId", 0));
    }

    /** BookFragment is built by VideoFragment but never shown: here it is shown with the arguments the book page gets. */
    @Test
    public void bookPageLoadsTheCategoryOutUrlAndBookFragmentSortsGridsByDzstype() throws Exception {
        MainActivity main = main();
        Fragment page = page(videoTab(main), 4);
        WebView web = page.getView().findViewById(R.id.webview);
        // The book page loads the server's base URL followed by /pages/book.
        assertEquals(Host.server().baseUrl() + "/pages/book", shadowOf(web).getLastLoadedUrl());
        // Reporting full progress through the page's chrome client is what hides its progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.getView().findViewById(R.id.web_progress_bar).getVisibility());

        BookFragment book = new BookFragment();
        book.setArguments(page.getArguments());
        // commitNow() adds the fragment synchronously, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment, book).commitNow();
        GridView all = book.getView().findViewById(R.id.tuijian);
        // Only the first grid is awaited; the other grids are read straight after, so they are
        // expected to be filled by the same reply.
        Host.waitFor("the book grids", () -> all.getAdapter() != null);
        assertTrue(rowTexts(all).toString().contains("壤塘县志（节选）"));
        // The exact list pins both the membership and the order of that grid's titles.
        assertEquals("[[《格萨尔王传》选读], [藏族谚语百则]]", rowTexts(book.getView().findViewById(R.id.wenhua)).toString());
        GridView history = book.getView().findViewById(R.id.lishi);
        assertEquals("[[壤塘县志（节选）]]", rowTexts(history).toString());
        // Tapping a book cell opens NewsActivity.
        assertEquals(NewsActivity.class.getName(), tapRow(history, 0).getComponent().getClassName());
    }
}
