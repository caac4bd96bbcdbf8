package com.example.rtmedia;

import static com.example.rtmedia.HomeTabTest.pull;
import static com.example.rtmedia.VideoScreens.assertOpens;
import static com.example.rtmedia.VideoScreens.click;
import static com.example.rtmedia.VideoScreens.main;
import static com.example.rtmedia.VideoScreens.page;
import static com.example.rtmedia.VideoScreens.rowTexts;
import static com.example.rtmedia.VideoScreens.rows;
import static com.example.rtmedia.VideoScreens.tapRow;
import static com.example.rtmedia.VideoScreens.videoTab;
import static com.example.rtmedia.VideoScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.example.rtmedia.activity.SearchActivity;
import com.example.rtmedia.activity.VideoPlayActivity;
import com.example.rtmedia.activity.WebviewActivity;
import com.example.rtmedia.fragment.videofragment.BookFragment;
import com.example.testhost.Host;
import com.stx.xhb.androidx.XBanner;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 1 to 5 of issue 7: the video tab with its header, its lists and its radio, music and book pages. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void videoTabShowsCategoryTabsSearchAndScan() {
        MainActivity main = main();
        Fragment video = videoTab(main);
        assertTrue(Host.texts(video.getView()).containsAll(Arrays.asList("视频", "直播", "电台", "音乐", "书香壤塘")));
        click(view(video, R.id.rlCategoryLayout));
        assertOpens(SearchActivity.class, shadowOf(main).getNextStartedActivity());

        click(view(video, R.id.btn_scan));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertOpens(CaptureActivity.class, scan);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://qr.example/s?a=6001"));
        Host.waitFor("the scanned page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertOpens(WebviewActivity.class, web);
        assertTrue(web.getStringExtra("website").endsWith("&catid=90&id=6001"));
    }

    @Test
    public void videoAndLiveListsShowRowsThatOpenTheirDetail() {
        MainActivity main = main();
        Fragment video = videoTab(main);
        ListView videos = (ListView) view(page(video, 0), R.id.list);
        Host.waitFor("the video list", () -> videos.getAdapter() != null && rows(videos).getCount() > 0);
        assertTrue(rowTexts(videos).get(0).contains("航拍壤塘：高原上的秋色"));
        Intent detail = tapRow(main, videos, 0);
        assertOpens(VideoPlayActivity.class, detail);
        assertEquals(6001, detail.getIntExtra("contentId", 0));

        ListView live = (ListView) view(page(video, 1), R.id.list);
        Host.waitFor("the live list", () -> live.getAdapter() != null && rows(live).getCount() >= 4);
        String labels = rowTexts(live).toString();
        for (String s : new String[]{"正在直播", "直播回放", "直播结束", "未开播"}) {
            assertTrue(labels, labels.contains(s));
        }
        assertEquals(94, tapRow(main, live, 0).getIntExtra("catId", 0));
    }

    @Test
    public void videoListLoadsMoreUntilShortPageAndRefreshStartsOver() {
        Fragment items = page(videoTab(main()), 0);
        ListView list = (ListView) view(items, R.id.list);
        Host.waitFor("the first page", () -> list.getAdapter() != null && rows(list).getCount() == 10);
        Button more = list.findViewById(R.id.btnMoreData);
        assertEquals("点击加载更多...", more.getText().toString());
        click(more);
        assertFalse(more.isEnabled());
        Host.waitFor("the short second page", () -> list.getFooterViewsCount() == 0);
        assertTrue(rows(list).getCount() > 10 && rows(list).getCount() < 20);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(items, R.id.refresh_video);
        pull(refresh);
        Host.waitFor("the refresh", () -> !refresh.isRefreshing());
        assertEquals(10, rows(list).getCount());
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void radioPageSplitsLiveAndAudioGridsAndCellOpensDetail() {
        MainActivity main = main();
        Fragment radio = page(videoTab(main), 2);
        GridView live = (GridView) view(radio, R.id.live_grid);
        GridView audio = (GridView) view(radio, R.id.audio_grid);
        Host.waitFor("the two grids", () -> live.getAdapter() != null && audio.getAdapter() != null);
        String lives = rowTexts(live).toString(), audios = rowTexts(audio).toString();
        assertTrue(lives.contains("壤塘人民广播电台") && !lives.contains("藏语新闻联播（音频）"));
        assertTrue(audios.contains("藏语新闻联播（音频）") && !audios.contains("壤塘人民广播电台"));
        Intent detail = tapRow(main, audio, 0);
        assertOpens(VideoPlayActivity.class, detail);
        assertEquals(95, detail.getIntExtra("catId", 0));
    }

    @Test
    public void musicPageShowsBannerAndList() {
        MainActivity main = main();
        Fragment music = page(videoTab(main), 3);
        ListView list = (ListView) view(music, R.id.list);
        Host.waitFor("the music list", () -> list.getAdapter() != null && rows(list).getCount() >= 2);
        assertTrue(rowTexts(list).toString().contains("吉祥的壤塘"));

        XBanner banner = list.findViewById(R.id.banner);
        assertEquals(5, banner.getChildCount());
        click(banner.getChildAt(0));
        assertEquals("点击了第1图片", ShadowToast.getTextOfLatestToast());
        assertEquals(96, tapRow(main, list, 0).getIntExtra("catId", 0));
    }

    /** BookFragment is built by VideoFragment but never shown: here it is shown with the arguments the book page gets. */
    @Test
    public void bookPageLoadsTheCategoryOutUrlAndBookFragmentSortsGridsByDzstype() throws Exception {
        MainActivity main = main();
        Fragment page = page(videoTab(main), 4);
        WebView web = (WebView) view(page, R.id.webview);
        assertEquals(Host.server().baseUrl() + "/pages/book", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, view(page, R.id.web_progress_bar).getVisibility());

        BookFragment book = new BookFragment();
        book.setArguments(page.getArguments());
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment, book).commitNow();
        GridView all = (GridView) view(book, R.id.tuijian);
        Host.waitFor("the book grids", () -> all.getAdapter() != null);
        assertTrue(rowTexts(all).toString().contains("壤塘县志（节选）"));
        assertEquals("[[《格萨尔王传》选读], [藏族谚语百则]]", rowTexts((GridView) view(book, R.id.wenhua)).toString());
        assertEquals("[[壤塘县志（节选）]]", rowTexts((GridView) view(book, R.id.lishi)).toString());
        assertOpens(NewsActivity.class, tapRow(main, (GridView) view(book, R.id.lishi), 0));
    }
}
