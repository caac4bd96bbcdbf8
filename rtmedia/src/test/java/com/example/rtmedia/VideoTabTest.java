package com.example.rtmedia;

import static com.example.rtmedia.VideoScreens.main;
import static com.example.rtmedia.VideoScreens.page;
import static com.example.rtmedia.VideoScreens.rows;
import static com.example.rtmedia.VideoScreens.tapRow;
import static com.example.rtmedia.VideoScreens.videoTab;
import static com.example.rtmedia.VideoScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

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

import java.time.Duration;
import java.util.List;

/** Jobs 1 and 2 of issue 7: the video tab with its header, and the video and live lists. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void videoTabShowsCategoryTabsSearchAndScan() {
        MainActivity main = main();
        Fragment video = videoTab(main);
        List<String> texts = Host.texts(video.getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("视频", "直播", "电台", "音乐", "书香壤塘")));

        click(view(video, R.id.rlCategoryLayout));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(view(video, R.id.btn_scan));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://qr.example/s?a=6001"));
        Host.waitFor("the scanned page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("website"), web.getStringExtra("website").endsWith("&catid=90&id=6001"));
    }

    @Test
    public void scanOfUnknownCodeToastsAndCancelledScanDoesNothing() {
        MainActivity main = main();
        Fragment video = videoTab(main);
        click(view(video, R.id.btn_scan));
        Intent scan = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
        click(view(video, R.id.btn_scan));
        scan = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://qr.example/s?a=zzz"));
        Host.waitFor("the error toast", () -> "网络连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void videoListRefreshesWithoutDoublingAndRowOpensDetail() {
        MainActivity main = main();
        Fragment items = page(videoTab(main), 0);
        ListView list = (ListView) view(items, R.id.list);
        Host.waitFor("the video list", () -> list.getAdapter() != null && rows(list).getCount() >= 3);
        int count = rows(list).getCount();
        assertEquals("fewer than 10: no load-more footer", 0, list.getFooterViewsCount());

        pull(view(items, R.id.refresh_video));
        System.out.println("REFRESHING " + ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view(items, R.id.refresh_video)).isRefreshing()+" w="+view(items, R.id.refresh_video).getWidth()+" h="+view(items, R.id.refresh_video).getHeight());
        Host.waitFor("the refresh", () -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view(items, R.id.refresh_video)).isRefreshing());
        assertEquals(count, rows(list).getCount());

        Intent detail = tapRow(main, list, 0);
        assertEquals(VideoPlayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(90, detail.getIntExtra("catId", 0));
        assertEquals("video", detail.getStringExtra("modelName"));
    }

    @Test
    public void liveListShowsStatusLabelsAndRowOpensDetail() {
        MainActivity main = main();
        Fragment live = page(videoTab(main), 1);
        ListView list = (ListView) view(live, R.id.list);
        Host.waitFor("the live list", () -> list.getAdapter() != null && rows(list).getCount() >= 4);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < rows(list).getCount(); i++) {
            labels.append(Host.texts(rows(list).getView(i, null, list)));
        }
        for (String s : new String[]{"正在直播", "直播回放", "直播结束", "未开播"}) {
            assertTrue(labels.toString(), labels.toString().contains(s));
        }
        Intent detail = tapRow(main, list, 0);
        assertEquals(VideoPlayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(94, detail.getIntExtra("catId", 0));
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A downward drag on a pull-to-refresh layout, as a finger does it. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        // The spinner's animation runs as the screen is drawn; its end starts the refresh.
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout.draw(canvas);
        }
        try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            f.setAccessible(true);
            View cv = (View) f.get(layout);
            android.view.animation.Animation an = cv.getAnimation();
            System.out.println("ANIM " + an + (an == null ? "" : " started=" + an.hasStarted() + " ended=" + an.hasEnded()) + " vis=" + cv.getVisibility() + " attached=" + cv.isAttachedToWindow()+" parentdrawn");
        } catch (Exception e) { e.printStackTrace(); }
    }
}
