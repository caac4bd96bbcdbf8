/*
 * Robolectric tests that drive the live TV page from the second main tab. A channel tile is tapped
 * in the grid, the LiveTVActivity it starts is opened, and the test waits until the page's content
 * shows the programme heading. Each test sets the network type through Steps before opening a
 * channel, and the third test changes it between openings, so every opening sees the type set just
 * before it. The tests cover playback under Wi-Fi, mobile data and no network, the comment and
 * picture-live pages, and the polled flow of a network channel reached again from the member's own
 * comments.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.MEMBER;
import static com.example.sunny.rtmedia.Steps.PASSWORD;
import static com.example.sunny.rtmedia.Steps.login;
import static com.example.sunny.rtmedia.Steps.network;
import static com.example.sunny.rtmedia.Steps.open;
import static com.example.sunny.rtmedia.Steps.row;
import static com.example.sunny.rtmedia.Steps.tab;
import static com.example.sunny.rtmedia.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.ui.activity.LiveTVActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.MyCommentsActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.ui.activity.SettingsActivity;
import com.example.sunny.rtmedia.widget.CenterDialog;
import com.example.testhost.Host;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The live TV page (player and Wi-Fi policy, tabs, comment bar, the polled live flow of "网络" categories). */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    /**
     * Calls Steps.tab on every use, so each call switches to the second tab again before the
     * channel grid is looked up in that tab's view.
     */
    private static GridView channels() {
        return tab(R.id.fl2).findViewById(R.id.tv_live);
    }

    /**
     * Returns only after the content container's texts include the programme heading. Callers can
     * therefore read the brief and switch pages without racing the programme reply.
     */
    private static LiveTVActivity channel(GridView grid, String title) {
        row(grid, R.id.title_live, title).performClick();
        LiveTVActivity tv = open(LiveTVActivity.class);
        Host.waitFor("the programme", () -> Host.texts(tv.findViewById(R.id.content)).toString().contains("节目简介"));
        return tv;
    }

    private static VideoView player(LiveTVActivity tv) {
        return tv.findViewById(R.id.videoView);
    }

    @Test
    public void channelPlaysOnWifiAndShowsBriefCommentsAndPictureLive() {
        // Wi-Fi is set first so that playback can start without the mobile-data question that the
        // third test exercises.
        network(ConnectivityManager.TYPE_WIFI);
        LiveTVActivity tv = channel(channels(), "壤塘综合频道");
        assertTrue(((TextView) tv.findViewById(R.id.text_brief)).getText().toString().contains("壤塘电视台综合频道全天直播。"));
        // The stream starts only after the programme reply, so isPlaying is waited for before the
        // path is compared with the first channel's playlist.
        Host.waitFor("the stream", player(tv)::isPlaying);
        assertTrue(player(tv).getVideoPath().endsWith("/files/live1.m3u8"));
        // The web view's last loaded address must end with this channel's catid and id query
        // parameters.
        assertTrue(shadowOf((WebView) tv.findViewById(R.id.show_web)).getLastLoadedUrl().endsWith("&catid=71&id=9001"));

        // The comment page and the picture-live page are both shown inside this one container, so
        // both waits search its texts after each tap.
        View pages = tv.findViewById(R.id.content);
        tv.findViewById(R.id.comment).performClick();
        Host.waitFor("the comments", () -> Host.texts(pages).contains("综合频道节目很精彩！"));
        tv.findViewById(R.id.image_text).performClick();
        Host.waitFor("the picture live", () -> Host.texts(pages).contains("综合频道今日节目单已更新。"));
        // the timer's next request asks only for entries after the last one shown: nothing is added twice
        long shown = System.currentTimeMillis();
        // This waits 3.5 s of wall-clock time, longer than the 3 s poll interval noted in the last
        // test. At least one further request has therefore run, yet the list must still hold
        // exactly one entry.
        Host.waitFor("the first poll", () -> System.currentTimeMillis() > shown + 3500);
        assertEquals(1, ((ListView) pages.findViewById(R.id.image_text)).getAdapter().getCount());
    }

    @Test
    public void briefTappedBeforeTheProgrammeArrivesLeavesThePageWorking() {
        network(ConnectivityManager.TYPE_WIFI);
        // Brief is tapped at once, without the wait for the programme that channel() performs. The
        // stream must still start afterwards.
        row(channels(), R.id.title_live, "壤塘综合频道").performClick();
        LiveTVActivity tv = open(LiveTVActivity.class);
        tv.findViewById(R.id.brief).performClick();
        Host.waitFor("the stream", player(tv)::isPlaying);
    }

    @Test
    public void mobileDataAsksFirstWifiOnlyRefusesAndOfflineCannotPlay() {
        // On mobile data, with the Wi-Fi-only setting still off, nothing plays until the
        // CenterDialog's OK button is tapped.
        network(ConnectivityManager.TYPE_MOBILE);
        GridView grid = channels();
        LiveTVActivity tv = channel(grid, "壤塘藏语频道");
        // Both the dialog's class and its showing state are checked, because getLatestDialog can
        // also return an older dialog that has already been dismissed.
        Host.waitFor("the Wi-Fi warning", () -> ShadowDialog.getLatestDialog() instanceof CenterDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(player(tv).isPlaying());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Host.waitFor("the stream", player(tv)::isPlaying);
        assertTrue(player(tv).getVideoPath().endsWith("/files/live2.m3u8"));

        // SettingsActivity is built directly. Its switch must turn the application's isWifi flag
        // on, and the next opening of the same channel on mobile data is then refused with a toast
        // and does not play.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.switchWifi).performClick();
        assertTrue(((RTApplication) settings.getApplication()).isWifi());
        LiveTVActivity refused = channel(grid, "壤塘藏语频道");
        toast("当前网络非 Wifi，请切换到 Wifi 下播放");
        assertFalse(player(refused).isPlaying());

        // With the network type set to -1, the third opening shows the no-network toast instead
        // and leaves the player stopped.
        network(-1);
        LiveTVActivity offline = channel(grid, "壤塘藏语频道");
        toast("当前无网络，请联网后播放");
        assertFalse(player(offline).isPlaying());
    }

    @Test
    public void commentBarNeedsLoginAndNetworkChannelPollsItsFlow() {
        MainActivity main = tab(R.id.fl2);
        GridView grid = main.findViewById(R.id.tv_live);
        LiveTVActivity tv = channel(grid, "壤塘网络直播间");
        // Publishing before login yields the not-logged-in toast. After logging in through the
        // main activity, the same open page accepts the comment without being reopened.
        tv.findViewById(R.id.tvPublish).performClick();
        toast("您尚未登录");

        login(main, MEMBER, PASSWORD);
        ((EditText) tv.findViewById(R.id.edtComment)).setText("网络直播间测试评论");
        tv.findViewById(R.id.tvPublish).performClick();
        toast("评论成功");
        // The comment page is opened again after publishing, and the new text must appear among
        // its texts.
        tv.findViewById(R.id.comment).performClick();
        Host.waitFor("the new comment", () -> Host.texts(tv.findViewById(R.id.content)).contains("网络直播间测试评论"));

        // my comments lead back to the channel under its own category, 网络直播
        main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_2).getView().findViewById(R.id.iconPersonal).performClick();
        PersonalActivity personal = open(PersonalActivity.class);
        GridView menu = personal.findViewById(R.id.my_grid);
        // The item click at position 1 picks the second tile of the personal menu, which must
        // start MyCommentsActivity.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        MyCommentsActivity mine = open(MyCommentsActivity.class);
        // Tapping the llNews block of the row titled with this channel reopens LiveTVActivity for
        // it.
        row((ListView) mine.findViewById(R.id.lvComments), R.id.title, "壤塘网络直播间").findViewById(R.id.llNews).performClick();
        LiveTVActivity flow = open(LiveTVActivity.class);
        // Opened by this route, the page hides both the web view and the picture-live list.
        assertEquals(View.GONE, flow.findViewById(R.id.show_web).getVisibility());
        assertEquals(View.GONE, flow.findViewById(R.id.image_text).getVisibility());
        // polled every 3 s; this route hands on no flow id (0), whose flow is empty
        toast("未获取到直播信息");
        // The toast count is read after the first empty-flow toast. The main looper is then
        // advanced by 3 s, and a further toast proves that the timer sent another request.
        int shown = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.waitFor("the next poll", () -> ShadowToast.shownToastCount() > shown);
    }
}
