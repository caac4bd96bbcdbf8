package com.example.rtmedia;

import static com.example.rtmedia.VideoScreens.assertOpens;
import static com.example.rtmedia.VideoScreens.click;
import static com.example.rtmedia.VideoScreens.main;
import static com.example.rtmedia.VideoScreens.page;
import static com.example.rtmedia.VideoScreens.rows;
import static com.example.rtmedia.VideoScreens.tapRow;
import static com.example.rtmedia.VideoScreens.videoTab;
import static com.example.rtmedia.VideoScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 3, 4 and 5 of issue 7: the radio, music and book pages of the video tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {

    @Test
    public void radioPageSplitsLiveAndAudioGridsAndCellOpensDetail() {
        MainActivity main = main();
        Fragment radio = page(videoTab(main), 2);
        GridView live = (GridView) view(radio, R.id.live_grid);
        GridView audio = (GridView) view(radio, R.id.audio_grid);
        Host.waitFor("the two grids", () -> live.getAdapter() != null && audio.getAdapter() != null);
        assertTrue(titles(live).contains("壤塘人民广播电台") && !titles(live).contains("藏语新闻联播（音频）"));
        assertTrue(titles(audio).contains("藏语新闻联播（音频）") && !titles(audio).contains("壤塘人民广播电台"));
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
        assertTrue(titles(list).containsAll(Arrays.asList("吉祥的壤塘", "则曲河之歌")));

        XBanner banner = list.findViewById(R.id.banner);
        assertEquals(5, banner.getChildCount());
        click(banner.getChildAt(0));
        assertEquals("点击了第1图片", ShadowToast.getTextOfLatestToast());
        assertEquals(96, tapRow(main, list, 0).getIntExtra("catId", 0));
    }

    @Test
    public void bookPageLoadsTheCategoryOutUrlWithProgress() throws Exception {
        Fragment book = page(videoTab(main()), 4);
        WebView web = (WebView) view(book, R.id.webview);
        assertEquals(Host.server().baseUrl() + "/pages/book", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, view(book, R.id.web_progress_bar).getVisibility());
    }

    /** BookFragment is built by VideoFragment but never shown; here it is shown with the arguments a category page gets. */
    @Test
    public void bookFragmentSortsTheCategoryIntoThreeGridsByDzstype() {
        MainActivity main = main();
        BookFragment book = new BookFragment();
        Bundle args = new Bundle();
        args.putInt("catID", 97);
        book.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment, book).commitNow();
        GridView all = (GridView) view(book, R.id.tuijian);
        Host.waitFor("the book grids", () -> all.getAdapter() != null);
        assertTrue(titles(all).containsAll(Arrays.asList("《格萨尔王传》选读", "壤塘县志（节选）", "藏族谚语百则")));
        assertEquals(Arrays.asList("《格萨尔王传》选读", "藏族谚语百则"), titles((GridView) view(book, R.id.wenhua)));
        assertEquals(Arrays.asList("壤塘县志（节选）"), titles((GridView) view(book, R.id.lishi)));
        assertOpens(NewsActivity.class, tapRow(main, (GridView) view(book, R.id.lishi), 0));
    }

    /** The titles of every row or cell of a list or grid. */
    static List<String> titles(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            out.add(((TextView) rows(list).getView(i, null, list).findViewById(R.id.item_title)).getText().toString());
        }
        return out;
    }
}
