package com.example.rtmedia;

import static com.example.rtmedia.VideoScreens.assertOpens;
import static com.example.rtmedia.VideoScreens.click;
import static com.example.rtmedia.VideoScreens.main;
import static com.example.rtmedia.VideoScreens.page;
import static com.example.rtmedia.VideoScreens.pull;
import static com.example.rtmedia.VideoScreens.rowTexts;
import static com.example.rtmedia.VideoScreens.rows;
import static com.example.rtmedia.VideoScreens.tapRow;
import static com.example.rtmedia.VideoScreens.videoTab;
import static com.example.rtmedia.VideoScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.SearchActivity;
import com.example.rtmedia.activity.VideoPlayActivity;
import com.example.rtmedia.activity.WebviewActivity;
import com.example.testhost.Host;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 1 and 2 of issue 7: the video tab with its header, and the video and live lists. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    static Intent scan(MainActivity main, Fragment video, int result, Intent data) {
        click(view(video, R.id.btn_scan));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertOpens(CaptureActivity.class, scan);
        shadowOf(main).receiveResult(scan, result, data);
        return scan;
    }

    @Test
    public void videoTabShowsCategoryTabsSearchAndScan() {
        MainActivity main = main();
        Fragment video = videoTab(main);
        assertTrue(Host.texts(video.getView()).containsAll(Arrays.asList("视频", "直播", "电台", "音乐", "书香壤塘")));
        click(view(video, R.id.rlCategoryLayout));
        assertOpens(SearchActivity.class, shadowOf(main).getNextStartedActivity());

        scan(main, video, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://qr.example/s?a=6001"));
        Host.waitFor("the scanned page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertOpens(WebviewActivity.class, web);
        assertTrue(web.getStringExtra("website").endsWith("&catid=90&id=6001"));
    }

    @Test
    public void cancelledScanDoesNothingAndUnknownCodeToasts() {
        MainActivity main = main();
        Fragment video = videoTab(main);
        scan(main, video, Activity.RESULT_CANCELED, null);
        scan(main, video, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://qr.example/s?a=zzz"));
        Host.waitFor("the error toast", () -> "网络连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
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
}
