/*
 * Exercises the search screen reached from the headline tab, and the scan button of each of the
 * five bottom tabs. A search is fired by sending the search IME action to the box, as the keyboard
 * does. Results, history and hot words are read from the adapters. A scan hands a coded result
 * back to MainActivity with receiveResult, then next checks which screen the code was routed to.
 * This lets each tab's routing be compared for a guest and for a logged-in member.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.example.sunny.rtmedia.bean.SearchBean;
import com.example.sunny.rtmedia.ui.activity.*;
import com.example.testhost.Host;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** Search from the headline tab, and the scan buttons of the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchScanTest {
    private static void search(SearchActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.etSearch);
        box.setText(keyword);
        // onEditorAction runs the box's editor-action listener with the search action, without a
        // keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<Object> items(AdapterView<?> view) {
        List<Object> items = new ArrayList<>();
        // Reads the adapter's items in order rather than views, so rows that were never laid out
        // still count.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void searchShowsKeywordInRedAndOpensResultsByModel() {
        MainActivity main = main();
        headline(main);
        click(tabView(main, MainActivity.TAB_1).findViewById(R.id.rlCategoryLayout));
        SearchActivity screen = open(SearchActivity.class);
        search(screen, "壤塘");
        ListView results = screen.findViewById(R.id.lvSearchList);
        Host.waitFor("the results", () -> results.getAdapter() != null);
        // The first row's title must mark each match of the keyword, and only the keyword, with a
        // red ForegroundColorSpan.
        Spanned title = (Spanned) ((TextView) row(results, 0).findViewById(R.id.tvItemTitle)).getText();
        ForegroundColorSpan[] red = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertTrue(red.length > 0);
        for (ForegroundColorSpan span : red) {
            assertEquals(Color.RED, span.getForegroundColor());
            assertEquals("壤塘", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        }
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("news", ImageTextDetailActivity.class);
        screens.put("picture", ImagePagerActivity.class);
        screens.put("video", VideoDetailActivity.class);
        screens.put("livetv", LiveTVActivity.class);
        screens.put("livefm", LiveRDActivity.class);
        Set<String> opened = new HashSet<>();
        // Every result must open the screen its model name maps to, with its own contentId.
        // Together the results must cover all five models.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            SearchBean result = (SearchBean) results.getAdapter().getItem(i);
            tapItem(results, i);
            assertEquals(result.getContentId(), next(screens.get(result.getModelName())).getIntExtra("contentId", 0));
            opened.add(result.getModelName());
        }
        assertEquals(screens.keySet(), opened);
    }

    @Test
    public void historyKeepsTheSixNewestAndHotWordsSearch() {
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Seven searches, against a history that keeps six.
        for (int i = 1; i <= 7; i++) {
            search(first, "i9词" + i);
        }
        // Waits for the empty-result toast, which shows that the searches have run.
        Host.waitFor("no results", () -> "没有更多内容了！".equals(toast()));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A new screen reads the kept history oldest first: the first keyword was dropped, so
        // words 2 to 7 remain.
        assertEquals(Arrays.asList("i9词2", "i9词3", "i9词4", "i9词5", "i9词6", "i9词7"), items(again.findViewById(R.id.gvSearchHistroy)));
        AdapterView<?> hot = again.findViewById(R.id.gvHotSearch);
        // The hot words come from the server in its order, including an empty entry and a repeat.
        assertEquals(Arrays.asList("三生三世", "壤塘旅游信息", "", "壤塘旅游信息"), items(hot));
        int shown = ShadowToast.shownToastCount();
        tapItem(hot, 0);
        // A tapped hot word runs a search, seen as one more toast.
        Host.waitFor("the hot word's search", () -> ShadowToast.shownToastCount() > shown);
        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The hot word became the newest history entry, the last of the six.
        assertEquals("三生三世", items(third.findViewById(R.id.gvSearchHistroy)).get(5));
    }

    /** Taps the tab's scan button, hands the code back as the scanner does and checks the screen opened. */
    private static Intent scan(MainActivity main, int tab, String code, Class<?> opens) {
        // The tab's fragment is looked up by the tag "tab_" plus the tab's number, from 1 to 5.
        click(tabView(main, "tab_" + tab).findViewById(R.id.scan));
        shadowOf(main).receiveResult(next(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        return next(opens);
    }

    @Test
    public void scanCodesAreRoutedAsEachTabDoes() {
        MainActivity main = main();
        int[] tabs = {R.id.fl1, R.id.fl2, R.id.fl3, R.id.fl4, R.id.fl5};
        String[] service = {"signup", "app", "media", "touch", "app"};
        String page = "http://news.example/page";
        for (int i = 0; i < 5; i++) {
            click(main.findViewById(tabs[i]));
            // Tab 1 appends "?f=app" to a plain page; the other tabs open it unchanged.
            assertEquals(i == 0 ? page + "?f=app" : page, scan(main, i + 1, page, WebviewActivity.class).getStringExtra("website"));
            scan(main, i + 1, page + "?a=bm", LoginActivity.class);
            assertEquals("您尚未登录", toast());
            // a code that is no hierarchical URI, such as a phone number, goes the way of a code without "a"
            if (i < 4) {
                scan(main, i + 1, "tel:10086", WebviewActivity.class);
            }
        }
        // On tab 5 the same code is shown as a toast instead of opening a page.
        click(tabView(main, "tab_5").findViewById(R.id.scan));
        shadowOf(main).receiveResult(next(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("codedContent", "tel:10086"));
        assertEquals("tel:10086", toast());
        login(main, MEMBER, PASSWORD);
        for (int i = 0; i < 5; i++) {
            click(main.findViewById(tabs[i]));
            // Once logged in, a=bm opens each tab's own service page, picked from service by tab
            // index; tabs 2 and 5 share one.
            assertEquals("http://" + service[i] + ".example:29001/touchapp",
                    scan(main, i + 1, page + "?a=bm", WebviewActivity.class).getStringExtra("website"));
        }
    }
}
