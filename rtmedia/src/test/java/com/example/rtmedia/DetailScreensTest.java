/*
 * Drives the news and video detail screens under Robolectric. Each test takes the intent that a
 * list row in MainActivity would start, builds the detail activity from it with open, and then
 * works through its views. It checks toasts, the URLs loaded in its web views, the comment list
 * and the player state. Comments and favourites depend on a login made through MainActivity, and a
 * login made after a detail screen is already open still counts for that screen. Reopening a
 * screen from the same intent shows a comment sent earlier, so the comment outlives the screen it
 * was sent from.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.click;
import static com.example.rtmedia.Steps.list;
import static com.example.rtmedia.Steps.logIn;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.page;
import static com.example.rtmedia.Steps.started;
import static com.example.rtmedia.Steps.tab;
import static com.example.rtmedia.Steps.tapRow;
import static com.example.rtmedia.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.NewsActivity;
import com.example.rtmedia.activity.TestVideoActivity;
import com.example.rtmedia.activity.VideoPlayActivity;
import com.example.rtmedia.activity.WebviewImageBrowserActivity;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.view.JZMediaExo;
import com.example.testhost.Host;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The news and video detail screens, their players, comments, favourite and share. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /** The intent the home tab's first row starts: the newest item of category 81 (1001, a news item). */
    private static Intent newsIntent(MainActivity main) {
        // Page 0 of the home pager holds the list_item ListView; tapRow yields the started intent
        // for row 0, so each test builds the detail screen itself.
        return tapRow(list(page(main.getWindow().getDecorView(), 0), R.id.list_item), 0);
    }

    /** The intent the video tab's first video row starts (item 6001 of category 90). */
    private static Intent videoIntent(MainActivity main) {
        // Switching the bottom navigation to the notifications item shows the fragment tagged
        // TAB_3, whose pages keep their rows in R.id.list rather than list_item.
        return tapRow(list(page(tab(main, R.id.navigation_notifications, MainActivity.TAB_3), 0), R.id.list), 0);
    }

    /**
     * Only NewsActivity keeps its comments in news_comments; VideoPlayActivity and
     * TestVideoActivity use comment_list, so the helpers below work on all three.
     */
    private static int commentList(Activity detail) {
        return detail instanceof NewsActivity ? R.id.news_comments : R.id.comment_list;
    }

    /** The detail screen built from a row's intent, once its comments have come. */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and visible, but the comments come from a request, so
        // the screen is not ready when it returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Polls until the comment list has an adapter, which marks the comment reply as handled;
        // later reads of comments() depend on this.
        Host.waitFor("the comments", () -> ((ListView) c.get().findViewById(commentList(c.get()))).getAdapter() != null);
        return c;
    }

    private static String comments(Activity detail) {
        // Host.texts gathers the texts under the list, and toString joins them into one string, so
        // contains() finds a comment in any row.
        return Host.texts(detail.findViewById(commentList(detail))).toString();
    }

    private static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.ed_comment)).setText(text);
        // send checks no outcome; callers assert the toast, which is how a refusal for no login or
        // empty text is seen.
        click(detail.findViewById(R.id.send));
    }

    /** Sends a comment as the logged-in member; the list shows it and the box is emptied. */
    private static void comment(Activity detail, String text) {
        send(detail, text);
        toast("评论成功");
        // The sent text appears among the rows right away, and the edit box is then expected to be
        // empty.
        assertTrue(comments(detail).contains(text));
        assertEquals("", ((EditText) detail.findViewById(R.id.ed_comment)).getText().toString());
    }

    private static void like(Activity detail) {
        click(detail.findViewById(R.id.like));
        toast("收藏成功");
    }

    /** The back button closes the screen, which lets its player go. */
    private static void leave(ActivityController<?> c) {
        click(c.get().findViewById(R.id.back));
        // Finishing alone does not move a Robolectric activity through its lifecycle, so the
        // controller drives pause, stop and destroy to run the screen's teardown.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void newsDetailShowsPageAndCommentsAndTakesCommentLikeAndShare() {
        MainActivity main = main();
        Intent intent = newsIntent(main);
        // Row 0 of the home list is a news item, so its intent names NewsActivity.
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        NewsActivity news = open(NewsActivity.class, intent).get();
        WebView web = news.findViewById(R.id.news_web);
        // The details page URL is WAP_DETAILS_PAGE followed by the category and item from the row,
        // here catid 81 and id 1001.
        assertEquals(GlobalSet.WAP_DETAILS_PAGE + "&catid=81&id=1001", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView reports no progress by itself, so the test calls the chrome client
        // with 100, after which the progress bar must be gone.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, news.findViewById(R.id.web_progress_bar).getVisibility());
        assertEquals("最新评论", ((TextView) news.findViewById(R.id.comment_title)).getText().toString());
        assertTrue(comments(news), comments(news).contains("好消息，为壤塘点赞！"));

        // The login happens after the screen was opened, and the comment below is still accepted.
        logIn(main, "13800000000", "123456");
        comment(news, "新闻详情评论 i7");
        like(news);
        // A second favourite of the same item is refused with its own toast rather than succeeding
        // twice.
        click(news.findViewById(R.id.like));
        assertEquals("您已收藏过，请勿重复收藏", ShadowToast.getTextOfLatestToast());
        click(news.findViewById(R.id.share));
        // The share URL is WAP_SHARE with catid and id appended directly, with no leading "&" as
        // on the details page.
        assertEquals(GlobalSet.WAP_SHARE + "catid=81&id=1001", OnekeyShare.lastShown().getUrl());
        assertEquals("分享: 壤塘县召开2024年经济工作会议", ShadowToast.getTextOfLatestToast());

        // A second activity from the same intent fetches its comments anew, so the earlier comment
        // must come back from the service.
        assertTrue(comments(open(NewsActivity.class, intent).get()).contains("新闻详情评论 i7"));
    }

    @Test
    public void newsCommentAndLikeNeedLoginAndEmptyCommentIsRefused() {
        MainActivity main = main();
        NewsActivity news = open(NewsActivity.class, newsIntent(main)).get();
        send(news, "未登录评论");
        // Without a login, both sending and liking are refused with the same toast, before any
        // request.
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        click(news.findViewById(R.id.like));
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());

        logIn(main, "13800000000", "123456");
        // Text of only spaces counts as empty once logged in.
        send(news, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The comment refused before login never reaches the list.
        assertFalse(comments(news).contains("未登录评论"));
    }

    @Test
    public void imageTapOpensBrowserOnThatPictureAndPages() throws Exception {
        NewsActivity news = open(NewsActivity.class, newsIntent(main())).get();
        WebView web = news.findViewById(R.id.news_web);
        // The shadow never finishes pages itself; calling onPageFinished makes the client load a
        // javascript: URL, which is the injected script.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        // What the injected script does on a tap of the second picture: imageListener.openImage(i, "<url> <url> ... ").
        String p = Host.server().baseUrl() + "/files/pic";
        Object bridge = shadowOf(web).getJavascriptInterface("imageListener");
        Method openImage = bridge.getClass().getMethod("openImage", int.class, String.class);
        // Index 1 with three space-separated URLs and a trailing space, as the script passes them.
        openImage.invoke(bridge, 1, p + "1.png " + p + "2.png " + p + "3.png ");

        Intent intent = started(WebviewImageBrowserActivity.class);
        // The string is split into exactly three URLs; the trailing space adds no empty entry.
        assertEquals(Arrays.asList(p + "1.png", p + "2.png", p + "3.png"), intent.getStringArrayListExtra("infos"));
        Activity browser = Robolectric.buildActivity(WebviewImageBrowserActivity.class, intent).setup().get();
        TextView page = browser.findViewById(R.id.tvCurrentPage);
        // The label is the one-based page over the count: index 1 of 3 gives "2/3".
        assertEquals("2/3", page.getText().toString());
        ((ViewPager) browser.findViewById(R.id.pagerImage)).setCurrentItem(2);
        // Moving the pager to index 2 updates the label to "3/3", so it follows page changes.
        assertEquals("3/3", page.getText().toString());
    }

    @Test
    public void videoPlayGivesPlayerTheItemUrlAndTakesCommentAndFavourite() throws Exception {
        MainActivity main = main();
        Intent intent = videoIntent(main);
        ActivityController<VideoPlayActivity> c = open(VideoPlayActivity.class, intent);
        StandardGSYVideoPlayer player = c.get().findViewById(R.id.gsyplayer);
        // The player gets the item's video URL from the details reply and is already playing once
        // the comments have come.
        assertEquals(Host.server().baseUrl() + "/files/video1.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        // The video screen also loads the details page, here for catid 90 and id 6001.
        assertEquals(GlobalSet.WAP_DETAILS_PAGE + "&catid=90&id=6001", shadowOf((WebView) c.get().findViewById(R.id.web)).getLastLoadedUrl());

        logIn(main, "13800000000", "123456");
        comment(c.get(), "视频详情评论 i7");
        like(c.get());
        leave(c);
        // The player object is kept past the screen; after leave it must have stopped.
        assertFalse(player.isPlaying());
        assertTrue(comments(open(VideoPlayActivity.class, intent).get()).contains("视频详情评论 i7"));
    }

    @Test
    public void videoPlayRefusesCommentWithoutLoginOrTextAndServerRefusesAnonymousFavourite() {
        MainActivity main = main();
        VideoPlayActivity video = open(VideoPlayActivity.class, videoIntent(main)).get();
        send(video, "未登录评论");
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        click(video.findViewById(R.id.like));
        // Unlike the news screen, a favourite without login is not refused locally; the request
        // goes out and its failure shows as the NetError toast.
        toast(GlobalSet.NetError);

        logIn(main, "13800000000", "123456");
        send(video, " ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Back before the details arrive: the reply finds the screen gone and starts no player. */
    @Test
    public void videoScreensLeftBeforeTheirDetailsStartNoPlayer() {
        MainActivity main = main();
        Intent intent = videoIntent(main);
        // create, start and resume without waiting, so the details request is still outstanding
        // when the screen is destroyed.
        ActivityController<VideoPlayActivity> video = Robolectric.buildActivity(VideoPlayActivity.class, intent).create().start().resume();
        video.pause().stop().destroy();
        ActivityController<TestVideoActivity> test = Robolectric.buildActivity(TestVideoActivity.class,
                new Intent(intent).setClass(main, TestVideoActivity.class)).create().start().resume();
        test.pause().stop().destroy();
        Host.settle(); // the replies arrive after both screens have gone
        // After the late replies are handled, the destroyed screen's player has not been started.
        assertFalse(((StandardGSYVideoPlayer) video.get().findViewById(R.id.gsyplayer)).isPlaying());
    }

    /** Nothing in the app starts TestVideoActivity; it is opened with the extras a video row gives. */
    @Test
    public void testVideoSetsUpJzvdWithJzMediaExoAndTakesComment() throws Exception {
        MainActivity main = main();
        // setClass changes the returned intent in place, keeping the row's extras.
        Intent intent = videoIntent(main).setClass(main, TestVideoActivity.class);
        ActivityController<TestVideoActivity> c = open(TestVideoActivity.class, intent);
        JzvdStd player = c.get().findViewById(R.id.jz_player);
        assertEquals(Host.server().baseUrl() + "/files/video1.mp4", player.jzDataSource.getCurrentUrl());
        // The Jzvd player is set up with JZMediaExo as its media engine class.
        assertEquals(JZMediaExo.class, player.mediaInterfaceClass);
        // The surface a device gives the texture view starts the engine, which reports prepared and playing.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Waits for the player to reach STATE_PLAYING before asking the engine itself.
        Host.waitFor("playback", () -> player.state == Jzvd.STATE_PLAYING);
        assertTrue(player.mediaInterface.isPlaying());

        logIn(main, "13800000000", "123456");
        comment(c.get(), "测试视频评论 i7");
        leave(c);
        // Leaving the screen puts the player back to STATE_NORMAL.
        assertEquals(Jzvd.STATE_NORMAL, player.state);
    }
}
