/*
 * Tests the community tab that bottom item fl5 opens in the sunny app. page() waits for the tab's
 * two-page pager, moves it to the given index and waits for that fragment's view, and the other
 * tests get their views through it. The posts page must come first and the convenience page
 * second, both online and after network(-1). On the convenience page the tests check the weather
 * text, a toast when the weather request fails, and a service link opening WebviewActivity. On the
 * posts page they check pictures and likers, that liking needs a login, and that a like is shown
 * at once, survives a rebind and is taken back by a second tap.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.MEMBER;
import static com.example.sunny.rtmedia.Steps.PASSWORD;
import static com.example.sunny.rtmedia.Steps.login;
import static com.example.sunny.rtmedia.Steps.main;
import static com.example.sunny.rtmedia.Steps.network;
import static com.example.sunny.rtmedia.Steps.open;
import static com.example.sunny.rtmedia.Steps.row;
import static com.example.sunny.rtmedia.Steps.tab;
import static com.example.sunny.rtmedia.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.ui.fragment.ConvenienceFragment;
import com.example.sunny.rtmedia.ui.fragment.PublicCommunityFragment;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The community tab, its convenience page (weather, service links) and public community (posts, likes). */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /** Page index of the community tab's pager, once shown. */
    private static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.pagerGovernment);
        // Exactly two pages must be present before an index is chosen.
        Host.waitFor("the community pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(index);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Selecting the page is not enough; its fragment builds its view later, so the test waits
        // for that too.
        Host.waitFor("page " + index, () -> page.getView() != null);
        return page.getView();
    }

    /** The posts first (catalogue 59), then the convenience page, with their tabs. */
    private static void assertPages(MainActivity main) {
        page(main, 0);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pagerGovernment)).getAdapter();
        assertTrue(pages.getItem(0) instanceof PublicCommunityFragment);
        assertTrue(pages.getItem(1) instanceof ConvenienceFragment);
        List<String> tabs = Host.texts(main.findViewById(R.id.viewTitleStair3));
        // indexOf is -1 for a missing label, so the first condition requires the posts tab and the
        // second places it before the convenience tab; on failure the message lists all the tabs.
        assertTrue(tabs.toString(), tabs.indexOf("社区") >= 0 && tabs.indexOf("社区") < tabs.indexOf("便民"));
    }

    @Test
    public void communityTabPutsCatalogue59FirstAndShowsTheCacheOffline() {
        assertPages(tab(R.id.fl5));
        network(-1);
        // After network(-1) the same two pages and tab order are expected.
        assertPages(tab(R.id.fl5));
    }

    private static String texts(View page, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(((TextView) page.findViewById(id)).getText()).append(' ');
        }
        // Each text is followed by one space and trim drops the last one, so texts "12" and "18°"
        // give "12 18°".
        return b.toString().trim();
    }

    @Test
    public void convenienceShowsTheWeatherAndOpensServiceLinks() {
        View page = page(tab(R.id.fl5), 1);
        // Waits until the weather has arrived, marked by tvWeather reading "12"; contentEquals
        // compares against the TextView's CharSequence.
        Host.waitFor("the weather", () -> "12".contentEquals(((TextView) page.findViewById(R.id.tvWeather)).getText()));
        assertEquals("12 18° 2° 晴· 多云 3级北风", texts(page, R.id.tvWeather, R.id.tvWeatherH, R.id.tvWeatherL,
                R.id.tvWeatherStatus1, R.id.tvWeatherStatus2, R.id.tvWeatherStatus3));
        assertEquals("多云· 阴 16° -1°", texts(page, R.id.tvStatus1, R.id.tvStatus2, R.id.ivTH, R.id.ivTL));
        assertTrue(texts(page, R.id.tvDate).startsWith("星期"));

        GridView links = page.findViewById(R.id.gv);
        // All eight service links must be laid out before the first one is clicked.
        Host.waitFor("the service links", () -> links.getChildCount() == 8);
        links.performItemClick(links.getChildAt(0), 0, 0);
        WebviewActivity web = open(WebviewActivity.class);
        assertTrue(Host.texts(web.getWindow().getDecorView()).contains("火车票"));
        // The first link opens WebviewActivity at the link's own address.
        assertEquals("http://data.example:7788/serviceapp/qntrain.htm", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void weatherThatCannotBeFetchedIsReported() {
        String port = System.getProperty("http.proxyPort");
        // http.proxyPort is a JVM-wide property, so changing it makes the weather request fail,
        // and it is put back in finally for later tests.
        System.setProperty("http.proxyPort", "1");
        try {
            page(tab(R.id.fl5), 1);
            toast("天气信息获取失败，请稍后再试");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private static View post(String title) {
        // Each call opens the tab again and looks the row up by its content text, so it reads a
        // newly bound row.
        ListView posts = page(tab(R.id.fl5), 0).findViewById(R.id.list);
        return row(posts, R.id.content, title);
    }

    @Test
    public void postsShowPicturesAndLikersAndALikeNeedsLoginAndStays() {
        View river = post("今天的则曲河真美");
        // This post has two pictures in its grid and one liker named under it.
        assertEquals(2, ((GridView) river.findViewById(R.id.icon_grid)).getAdapter().getCount());
        assertEquals("记者卓玛", ((TextView) river.findViewById(R.id.who_is_like)).getText().toString());

        post("县图书馆新到一批藏文图书").findViewById(R.id.likeView).performClick();
        // Without a login the like fails with the network toast, and the likers line stays hidden.
        toast("网络异常，请稍后再试！");
        assertEquals(View.INVISIBLE, post("县图书馆新到一批藏文图书").findViewById(R.id.who_is_like).getVisibility());

        login(main(), MEMBER, PASSWORD);
        // After the login the list is fetched again before liking.
        ListView posts = page(tab(R.id.fl5), 0).findViewById(R.id.list);
        row(posts, R.id.content, "县图书馆新到一批藏文图书").findViewById(R.id.likeView).performClick();
        // scrolled away and back, the row is bound again and still shows the like
        TextView rebound = row(posts, R.id.content, "县图书馆新到一批藏文图书").findViewById(R.id.who_is_like);
        // The row is shown as liked at once, before the request has completed.
        assertEquals(View.VISIBLE, rebound.getVisibility());
        assertTrue(rebound.getText().toString().endsWith("壤塘网友"));
        long sent = System.currentTimeMillis();
        // Used as a pause: the condition only becomes true once a second of wall time has passed,
        // giving the like time to reach the service.
        Host.waitFor("the like to arrive", () -> System.currentTimeMillis() > sent + 1000);
        View liked = post("县图书馆新到一批藏文图书");
        TextView likers = liked.findViewById(R.id.who_is_like);
        assertEquals(View.VISIBLE, likers.getVisibility());
        // Read back from a new list, the likers line holds only the member's name.
        assertEquals("壤塘网友", likers.getText().toString());

        // a second tap takes the like back: no name is added
        liked.findViewById(R.id.likeView).performClick();
        // Just after the second tap the name is still shown; the change comes from the next load.
        assertEquals("壤塘网友", likers.getText().toString());
        long taken = System.currentTimeMillis();
        Host.waitFor("the like to be taken back", () -> System.currentTimeMillis() > taken + 1000);
        // After another second, a new list shows the post with no likers.
        assertEquals(View.INVISIBLE, post("县图书馆新到一批藏文图书").findViewById(R.id.who_is_like).getVisibility());
    }
}
