/*
 * Robolectric tests for the live tab that MainActivity opens from R.id.fl2, and for the radio
 * page. Each test gets the channel grid and the replay list from that tab, waits with Host.waitFor
 * until the views have filled, and then asserts on them. The first test also clicks a channel, a
 * banner picture and a replay row, and checks the contentId on each started intent. The other two
 * tests check the grid after network(-1) and the radio page that a radio channel opens.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.network;
import static com.example.sunny.rtmedia.Steps.next;
import static com.example.sunny.rtmedia.Steps.open;
import static com.example.sunny.rtmedia.Steps.row;
import static com.example.sunny.rtmedia.Steps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.ui.activity.LiveRDActivity;
import com.example.sunny.rtmedia.ui.activity.LiveTVActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.VideoDetailActivity;
import com.example.testhost.Host;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live tab (banner, channels, replays with "more", cache) and the radio page. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    /**
     * The list has a footer for the "more" button, so its adapter is a HeaderViewListAdapter;
     * counting the wrapped adapter gives only replay items, e.g. 10 for the first page instead of
     * 10 plus the footer.
     */
    private static int replays(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void liveTabShowsBannerChannelsAndReplaysAndOpensThem() {
        MainActivity main = tab(R.id.fl2);
        GridView grid = main.findViewById(R.id.tv_live);
        ListView list = main.findViewById(R.id.video_replay);
        // Both adapters must be set and at least four channel cells laid out before row() can
        // search the grid's children by title.
        Host.waitFor("the live home", () -> grid.getAdapter() != null && list.getAdapter() != null && grid.getChildCount() >= 4);
        assertTrue(Host.texts(main.findViewById(R.id.live_banner)).contains("壤塘综合频道"));
        assertEquals(10, replays(list));

        // "more" loads the second page of replays, which is the last one
        Button more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.btnMoreData);
        // The footer is the last position of the wrapping adapter, so getCount() - 1 builds the
        // footer view that holds the button.
        assertEquals("点击加载更多...", more.getText().toString());
        more.performClick();
        // The second page adds two replays to the first page's 10, so the wrapped count reaches
        // 12.
        Host.waitFor("the second page", () -> replays(list) == 12);
        // No footer is left, because the page that came back was the last one.
        assertEquals(0, list.getFooterViewsCount());

        row(grid, R.id.title_live, "壤塘综合频道").performClick();
        Intent tv = next(LiveTVActivity.class);
        // The channel cell's click passes both its contentId (9001) and flowId (2) to
        // LiveTVActivity.
        assertEquals(9001, tv.getIntExtra("contentId", 0));
        assertEquals(2, tv.getIntExtra("flowId", 0));

        ViewPager banner = main.findViewById(R.id.live_banner).findViewById(R.id.pagerBanner);
        // The banner's pager gets its children only after its pictures arrive, so the test waits
        // before clicking the first one.
        Host.waitFor("the banner pictures", () -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(9001, next(LiveTVActivity.class).getIntExtra("contentId", 0));

        // The adapter builds a row view outside the list, and the row's own click listener starts
        // the detail page.
        list.getAdapter().getView(1, null, list).performClick();
        Intent replay = next(VideoDetailActivity.class);
        assertEquals(9201, replay.getIntExtra("contentId", 0));
        // The captured intent is used to build the detail page, so the page loads its replay from
        // that contentId and shows the title.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, replay).setup().get();
        Host.waitFor("the replay page", () -> Host.texts(detail.getWindow().getDecorView()).contains("藏历新年晚会（回看）"));
    }

    @Test
    public void offlineLiveTabShowsTheCachedChannels() {
        GridView online = tab(R.id.fl2).findViewById(R.id.tv_live);
        Host.waitFor("the channels", () -> online.getChildCount() >= 4);
        network(-1);
        // After network(-1) the tab is opened again, and the grid must still offer the channel
        // that row() finds by its title.
        GridView offline = tab(R.id.fl2).findViewById(R.id.tv_live);
        row(offline, R.id.title_live, "壤塘网络直播间");
    }

    @Test
    public void radioChannelOpensTheRadioPageAndPlaysItsStream() {
        GridView grid = tab(R.id.fl2).findViewById(R.id.tv_live);
        row(grid, R.id.title_live, "壤塘人民广播电台").performClick();
        LiveRDActivity radio = open(LiveRDActivity.class);
        VideoView player = radio.findViewById(R.id.videoView);
        // The wait holds until the player reports playing, and only then is the stream path
        // checked; the path doubles as the failure message.
        Host.waitFor("the radio stream", player::isPlaying);
        assertTrue(player.getVideoPath(), player.getVideoPath().endsWith("/files/radio1.m3u8"));
        assertEquals("壤塘人民广播电台", ((TextView) radio.findViewById(R.id.tvTitle)).getText().toString());
        // the title bar shows the catName handed in, the page line the item's title
        assertEquals(radio.getIntent().getStringExtra("catName"),
                ((TextView) radio.findViewById(R.id.titleLiveRD).findViewById(R.id.tvTitle)).getText().toString());

        // left before its reply: the reply comes to a page without a player and plays nothing
        row(grid, R.id.title_live, "壤塘人民广播电台").performClick();
        // The second click's page is torn down at once, and Host.settle then delivers its pending
        // reply to a destroyed page; the test passes if nothing throws.
        Robolectric.buildActivity(LiveRDActivity.class, next(LiveRDActivity.class)).setup().pause().stop().destroy();
        Host.settle();
    }
}
