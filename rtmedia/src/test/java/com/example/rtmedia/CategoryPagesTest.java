/*
 * Drives the five category pages of the home tab, reaching each page by its index on the main
 * screen and reading its list rows as XNewsBean items. Every test first waits for the page's
 * asynchronous loads and only then asserts. Taps are checked through the intent they start: the
 * helpers started and tapRow return it, and assertDetail compares its target screen and extras.
 * The helpers ids and assertDetail keep no state of their own.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.count;
import static com.example.rtmedia.Steps.list;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.page;
import static com.example.rtmedia.Steps.pull;
import static com.example.rtmedia.Steps.rows;
import static com.example.rtmedia.Steps.started;
import static com.example.rtmedia.Steps.tapRow;
import static com.example.rtmedia.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.rtmedia.activity.NewsActivity;
import com.example.rtmedia.activity.VideoPlayActivity;
import com.example.rtmedia.beam.XNewsBean;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/** The five category pages of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest {

    /**
     * Calls main() again on every use, so a test that needs two pages of the same screen takes the
     * decor view once and passes it to page itself, as the banner test does.
     */
    private static Fragment homePage(int i) {
        return page(main().getWindow().getDecorView(), i);
    }

    /**
     * Collects the content id of each row from index from up to the list's count, casting every
     * adapter item to XNewsBean. With from set to 10 it returns only the rows that page two added,
     * and with from at or past the count it returns an empty list.
     */
    private static List<Integer> ids(ListView list, int from) {
        List<Integer> ids = new ArrayList<>();
        for (int i = from; i < count(list); i++) ids.add(((XNewsBean) rows(list).getItem(i)).getContentid());
        return ids;
    }

    /** The detail screen the item's model calls for, with its extras (-9: nobody logged in). */
    private static void assertDetail(Intent intent, Class<?> screen, String model, int catId, int contentId) {
        // All five values sit in one list, so a failure shows every mismatch at once. The int
        // extras default to 0 when absent, so a missing extra reads as 0 and never as -9.
        assertEquals(Arrays.asList(screen.getName(), model, catId, contentId, -9), Arrays.asList(intent.getComponent().getClassName(),
                intent.getStringExtra("modelName"), intent.getIntExtra("catId", 0), intent.getIntExtra("contentId", 0), intent.getIntExtra("userId", 0)));
    }

    @Test
    public void authorityPageShowsDateAndWeatherLoadsPageTwoAndRefreshStartsOver() {
        Fragment page = homePage(0);
        View v = page.getView();
        ListView list = list(page, R.id.list_item);
        // The weather comes from an asynchronous load, so its text is empty until the load ends.
        // The icon is checked by the resource id its drawable was created from.
        Host.waitFor("the weather", () -> !text(v, R.id.tvWeather).isEmpty());
        assertEquals("12℃", text(v, R.id.tvWeather));
        assertEquals("晴", text(v, R.id.tvWeatherStatus1));
        assertEquals(R.drawable.w_16, shadowOf(((ImageView) v.findViewById(R.id.ivWeatherIcon)).getDrawable()).getCreatedFromResId());
        // The header date is compared with today's date formatted in the same pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(v, R.id.head_date));

        // Page one holds ten rows. The footer button asks for the next page and stays disabled
        // while that request runs.
        assertEquals(10, count(list));
        Button more = list.getRootView().findViewById(R.id.btnMoreData);
        assertEquals("点击加载更多...", more.getText().toString());
        more.performClick();
        assertFalse(more.isEnabled());
        Host.waitFor("page two", () -> count(list) > 10);
        // Equal sizes mean page two added no content id that page one already held.
        assertEquals(count(list), new HashSet<>(ids(list, 0)).size());
        // The footer stays only when a full 20 rows came back. A shorter result, for example 14
        // rows, means no further page, so no footer is shown.
        assertEquals(count(list) < 20 ? 0 : 1, list.getFooterViewsCount());
        List<Integer> pageTwo = ids(list, 10);

        // A pull on the refresh layout reloads page one alone, which drops page two and enables
        // the footer button again. The button is therefore looked up again from the root view.
        pull(v.findViewById(R.id.refresh_authority));
        Host.waitFor("page one alone", () -> count(list) == 10);
        Button again = list.getRootView().findViewById(R.id.btnMoreData);
        assertTrue(again.isEnabled());
        again.performClick();
        Host.waitFor("page two again", () -> count(list) > 10);
        // Loading page two after the refresh must give the same ids, which shows the page counter
        // restarted at one instead of moving on to page three.
        assertEquals(pageTwo, ids(list, 10));
    }

    @Test
    public void micoRtAndRtPeopleBannersAndRowsOpenTheirDetails() {
        // Both pages come from this one decor view, so they belong to the same main screen.
        View home = main().getWindow().getDecorView();
        Fragment mico = page(home, 1);
        ViewGroup banner = mico.getView().findViewById(R.id.banner);
        // The wait needs at least two children because child 1 is read and tapped next.
        Host.waitFor("the banner", () -> banner.getChildCount() > 1);
        assertTrue(Host.texts(banner).contains("壤塘县城夜景焕新颜"));
        assertEquals("雪后壤塘美如画", text(banner.getChildAt(1), R.id.title));
        banner.getChildAt(1).performClick();
        // A tap on the second banner item starts NewsActivity for category 83 and item 2002, whose
        // model is picture.
        assertDetail(started(NewsActivity.class), NewsActivity.class, "picture", 83, 2002);
        ListView micoList = list(mico, R.id.list_item);
        assertTrue(Host.texts(micoList).contains("壤塘牦牛肉走出大山"));
        // The expected model and id are read from the row's own XNewsBean, so the check follows
        // whatever item the server lists first.
        XNewsBean first = (XNewsBean) rows(micoList).getItem(0);
        assertDetail(tapRow(micoList, 0), NewsActivity.class, first.getModelname(), 83, first.getContentid());

        Fragment people = page(home, 3);
        ViewGroup peopleBanner = people.getView().findViewById(R.id.banner);
        Host.waitFor("the people banner", () -> peopleBanner.getChildCount() > 0);
        assertTrue(Host.texts(peopleBanner).contains("唐卡画师：用一生守护一门手艺"));
        peopleBanner.getChildAt(0).performClick();
        assertDetail(started(NewsActivity.class), NewsActivity.class, "news", 85, 4001);
        // For the first row of the people list, only the category extra is checked.
        assertEquals(85, tapRow(list(people, R.id.list_pople), 0).getIntExtra("catId", 0));
    }

    @Test
    public void informationRowOpensItsDetail() {
        ListView list = list(homePage(2), R.id.list_inform);
        assertTrue(Host.texts(list).containsAll(Arrays.asList("关于2024年国庆节放假安排的通知", "壤塘县公开招聘社区工作者公告")));
        // The row is found by its content id rather than by its position, so the order the list
        // shows does not matter. If 3002 is absent, indexOf gives -1.
        assertDetail(tapRow(list, ids(list, 0).indexOf(3002)), NewsActivity.class, "news", 84, 3002);
    }

    @Test
    public void rtSoundShowsBannerPagesAndListAndOpensVideoDetail() {
        Fragment page = homePage(4);
        ViewGroup banner = page.getView().findViewById(R.id.horizontal_list);
        Host.waitFor("the sound banner", () -> banner.getChildCount() > 0);
        View first = banner.getChildAt(0);
        assertEquals("壤塘之声：藏族民歌专场", text(first, R.id.cn));
        // The Tibetan line must be present and visible next to the Chinese title.
        assertEquals("འཛམ་ཐང་གི་སྒྲ། བོད་ཀྱི་དམངས་གླུ།", text(first, R.id.bro_cn));
        assertEquals(View.VISIBLE, first.findViewById(R.id.bro_cn).getVisibility());
        // The time and the read count vary, so only their shape is checked: a relative time ending
        // in 前, and 阅读 followed by digits.
        assertTrue(text(first, R.id.time).endsWith("前"));
        assertTrue(text(first, R.id.visible_num).matches("阅读 \\d+"));
        assertTrue(Host.texts(list(page, R.id.list_sound)).contains("听壤塘：则曲河的故事"));

        first.performClick();
        // Tapping the first banner item starts VideoPlayActivity rather than NewsActivity, with
        // model video, category 86 and item 5001.
        assertDetail(started(VideoPlayActivity.class), VideoPlayActivity.class, "video", 86, 5001);
    }
}
